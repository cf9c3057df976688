package BelmeVan;

/** The processor of one script tag: runs the tag in the script's context. */
public interface TagProcessor
{
	/** Runs the tag. */
	void execute(ScriptContext context) throws ScriptException;
}
