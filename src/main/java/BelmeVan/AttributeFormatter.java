/*
 * Base for formatters of a single attribute value: formatChecked rejects empty, missing or
 * multi-valued input and then delegates to the subclass's format.
 */
package BelmeVan;

public abstract class AttributeFormatter {
	
	public String formatChecked (
	    String values[], String params[]
    ) throws ReportException {
		// The try also covers both checks, so their ReportExceptions, like any failure in format,
		// are rethrown rewrapped with the described exception as message.
		try {
		    if (values.length > 1) {
		    	throw new ReportException(
                    ConfigUtil.nameOf(this), 
                    "This formatter accepts only single valued attributes."
                );
		    }
		    if (values.length < 1 || values[0] == null) {
		    	throw new ReportException(
                    ConfigUtil.nameOf(this), 
                    "The attribute does not exist. " + 
		    		"This formatter cannot be called with nonexistent attributes."
                );
		    }
		    return format(values[0], params);
		} catch (Exception e) {
			throw new ReportException(ConfigUtil.nameOf(this), ConfigUtil.describe(e));
    	}
	}
	
	public abstract String format (String value, String params[]) throws ReportException;	
}
