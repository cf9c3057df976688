package BelmeVan;

/** An error code with its message, from which ReportErrorFactory makes the error. */
public class ReportErrorInfo extends ErrorInfo
{
	public ReportErrorInfo(int code, String message)
	{
		super(String.valueOf(code), 0, "", message);
	}
}
