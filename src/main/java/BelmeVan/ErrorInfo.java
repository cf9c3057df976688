/*
 * Holds one error's code, severity, source, descriptions, details, category, module and retry flag
 * as mutable fields with defaults. toString renders only the code, the severity name and any
 * non-empty descriptions.
 */
package BelmeVan;

/**
 * Keeps the information about an error: code, severity, descriptions and details.
 *
 */
public class ErrorInfo extends ModelObject {

  private String errorCode = "";

  private String description = "";

  private String shortDescription = "";

  private String source = "";

  /**
   * Category defaults to "Communication" and module to "ebms" unless a setter changes them.
   */
  private String category = "Communication";

  private String module = "ebms";

  private String details = "";

  private int severity = 0;
  
  private boolean retryable = true;

  public ErrorInfo() {
  }

  /**
   * Fields not passed here keep their defaults: empty description and details, the default
   * category and module, and retryable true.
   */
  public ErrorInfo(String errorCode, int severity, String source, String shortDescription) {
    this.errorCode = errorCode;
    this.severity = severity;
    this.source = source;
    this.shortDescription = shortDescription;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setModule(String module) {
    this.module = module;
  }

  public String getDetails() {
    return details;
  }

  public void setDetails(String details) {
    this.details = details;
  }

  public int getSeverity() {
    return severity;
  }

  public void setSeverity(int severity) {
    this.severity = severity;
  }

  public String getShortDescription() {
    return shortDescription;
  }

  public void setShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
  }

  public void setRetryable(boolean retryable) {
    this.retryable = retryable;
  }

  @Override
  public String toString() {
    String s = "errorCode: " + getErrorCode();
    // Severity is stored as an int and converted to a name only for display.
    s += ", severity: " + SeverityNames.nameOf(this.getSeverity());
    // Each description is appended only when it is non-empty. For example, code E1 with only a
    // short description X yields "errorCode: E1, severity: <name>, ShortDescription: X".
    if (!ConfigUtil.isEmpty(getShortDescription())) {
      s += ", ShortDescription: " + getShortDescription();
    }
    if (!ConfigUtil.isEmpty(getDescription())) {
      s += ", Description: " + getDescription();
    }

    return s;
  }
}
