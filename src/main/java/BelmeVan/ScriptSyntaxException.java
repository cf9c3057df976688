package BelmeVan;

/** A syntax error in a script tag. */
public class ScriptSyntaxException extends TagException
{
	public ScriptSyntaxException(String tagName, String message, ScriptElement node)
	{
		// Same data as TagException; only the type marks it as a syntax error.
		super(tagName, message, node);
	}
}
