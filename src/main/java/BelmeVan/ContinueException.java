package BelmeVan;

/** Signals a continue tag to the loop that runs it. */
public class ContinueException extends ScriptException
{
	public ContinueException(ScriptElement node)
	{
		// ErrorBlockTag rethrows this without reporting it or giving it to catch children.
		super(node.getLocalName(), "continue");
	}
}
