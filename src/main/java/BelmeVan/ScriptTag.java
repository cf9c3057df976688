package BelmeVan;

/** A tag processor written against the ScriptScope view of the context. */
public interface ScriptTag extends TagProcessor
{
	/** Runs the tag. */
	void execute(ScriptScope scope) throws ReportException;

	@Override
	default void execute(ScriptContext context) throws ScriptException
	{
		try
		{
			execute((ScriptScope) context);
		}
		catch (ScriptException e)
		{
			throw e;
		}
		catch (ReportException e)
		{
			throw ScriptHelper.toScriptException(e);
		}
	}
}
