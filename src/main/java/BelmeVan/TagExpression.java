package BelmeVan;

/** An attribute value of a tag, evaluated in the script's context when it holds [name] references. */
public class TagExpression
{
	private final String text;

	public TagExpression(String text, ScriptElement node)
	{
		this.text = text;
	}

	/** Whether the value holds references, so that each run evaluates it again. */
	public boolean isDynamic()
	{
		// Any '[' counts, with or without a closing ']', so such text is evaluated again on each
		// run.
		return text.indexOf('[') >= 0;
	}

	/** The value with its references replaced by their values in the context. */
	public String evaluate(ScriptContext context)
	{
		return context.evaluate(text);
	}
}
