package BelmeVan;

/**
 * Makes the driver's errors. Messages take {0}, {1}... for their arguments.
 */
public class ReportErrorFactory
{
	public static ReportException create(int code, String message, Object... args)
	{
		// The category is always GENERAL here.
		return new ReportException(code, ErrorCategory.GENERAL, ConfigUtil.format(message, args));
	}

	public static ReportException create(int code, ErrorCategory category, String message)
	{
		// The message is used as is, so {0} placeholders stay in the text.
		return new ReportException(code, category, message);
	}

	public static ReportException create(ErrorCategory category, int code, String message, Object... args)
	{
		return new ReportException(code, category, ConfigUtil.format(message, args));
	}

	public static ReportException createForCategory(int code, ErrorCategory category, String message, Object... args)
	{
		// Same as create(category, code, ...), with the code given first.
		return create(category, code, message, args);
	}

	public static ReportException createFormatted(int code, String message, Object... args)
	{
		return create(code, message, args);
	}

	public static ReportException createCategorized(int code, ErrorCategory category, String message)
	{
		return create(code, category, message);
	}

	public static ReportException create(ReportErrorInfo info)
	{
		// The error code string becomes the int code through ConfigUtil.toInt.
		return new ReportException(ConfigUtil.toInt(info.getErrorCode()), ErrorCategory.GENERAL, info.getShortDescription());
	}

	/** Gives the error a category and code, keeping its message. */
	public static ReportException create(Exception e, ErrorCategory category, int code)
	{
		ReportException result = new ReportException(code, category, messageOf(e));
		// The original error stays reachable as the cause.
		result.initCause(e);
		return result;
	}

	/** Returns the error itself when it is a ReportException, else one that wraps it. */
	public static ReportException wrap(Throwable e)
	{
		if (e instanceof ReportException)
			return (ReportException) e;
		// Other errors get their simple class name, e.g. IOException, as the first argument.
		return new ReportException(e.getClass().getSimpleName(), messageOf(e), e);
	}

	public static String messageOf(Throwable e)
	{
		// Never returns null. Without a message, the exception's toString is used.
		return e.getMessage() == null ? e.toString() : e.getMessage();
	}

	/** The HTTP status or error code the error carries. */
	public static String getStatusCode(ReportException e)
	{
		return e.getCode();
	}
}
