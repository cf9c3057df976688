package BelmeVan;

/**
 * The driver's checked error: a source, a message, and the code, category and retryable flag.
 */
public class ReportException extends Exception
{
	private String source = "";
	private String code = "";
	private ErrorCategory category = ErrorCategory.GENERAL;
	private boolean retryable = true;
	private String details = "";

	public ReportException(String source, String message)
	{
		super(message);
		this.source = source;
	}

	public ReportException(String source, String message, Throwable cause)
	{
		super(message, cause);
		this.source = source;
	}

	public ReportException(int code, ErrorCategory category, String message)
	{
		super(message);
		this.code = String.valueOf(code);
		this.category = category;
	}

	public String getSource()
	{
		return source;
	}

	/** The error code as text ("" when it has none). */
	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	/** Sets the retryable flag and returns this error, so that it can be thrown at once. */
	public ReportException setRetryable(boolean retryable)
	{
		this.retryable = retryable;
		return this;
	}

	public String getDetails()
	{
		return details;
	}

	public void setDetails(String details)
	{
		this.details = details;
	}
}
