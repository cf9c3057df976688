package BelmeVan;

/** A script tag that is not written as its tag requires. */
public class TagException extends ScriptException
{
	private final ReportSegmentNode node;

	public TagException(String tagName, String message, ReportSegmentNode node)
	{
		super(tagName, message);
		this.node = node;
		setCode("syntax");
	}

	public ReportSegmentNode getNode()
	{
		return node;
	}
}
