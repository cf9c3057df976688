package BelmeVan;

/** A script tag that is not written as its tag requires. */
public class TagException extends ScriptException
{
	public TagException(String tagName, String message, ScriptElement node)
	{
		super(tagName, message);
		// Every TagException carries the code syntax.
		setCode("syntax");
	}
}
