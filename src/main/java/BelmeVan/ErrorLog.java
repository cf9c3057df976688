package BelmeVan;

/** Writes log messages up to a verbosity to the error stream. */
public class ErrorLog
{
	private final int verbosity;

	public ErrorLog(int verbosity)
	{
		this.verbosity = verbosity;
	}

	/** Logs the message when its level is within the verbosity. */
	public void log(int level, LogCategory category, String message)
	{
		if (level <= verbosity)
			System.err.println(category + ": " + message);
	}

	/** Logs an error that is not raised. */
	public static void log(Exception e)
	{
		System.err.println(LogCategory.COMMAND + ": " + ConfigUtil.describe(e));
	}
}
