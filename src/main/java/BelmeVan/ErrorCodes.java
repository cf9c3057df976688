package BelmeVan;

/** Reads the code an error carries. */
public class ErrorCodes
{
	/** The error's code, by the context's name for it when the context has one. */
	public static String getErrorCode(ErrorContext context, ReportException error)
	{
		String name = context == null ? null : context.nameOf(error.getCode());
		return name == null ? error.getCode() : name;
	}
}
