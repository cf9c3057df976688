package BelmeVan;

/** Makes the errors of the SQL layer. */
public class DriverErrors
{
	public static DriverException create(int code, ErrorCategory category, String message, Object... args)
	{
		return new DriverException(code, category, ConfigUtil.format(message, args));
	}
}
