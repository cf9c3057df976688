package BelmeVan;

/** An error raised while a script runs. */
public class ScriptException extends ReportException
{
	public ScriptException(String source, String message)
	{
		super(source, message);
	}

	public ScriptException(String source, String message, Throwable cause)
	{
		super(source, message, cause);
	}
}
