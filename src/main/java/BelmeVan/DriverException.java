package BelmeVan;

/** An error of the driver's SQL layer. */
public class DriverException extends ReportException
{
	public DriverException(int code, ErrorCategory category, String message)
	{
		super(code, category, message);
	}
}
