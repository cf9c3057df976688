package BelmeVan;

/** A syntax error in a script tag. */
public class ScriptSyntaxException extends TagException
{
	public ScriptSyntaxException(String tagName, String message, ReportSegmentNode node)
	{
		super(tagName, message, node);
	}
}
