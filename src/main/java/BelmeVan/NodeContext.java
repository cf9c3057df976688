package BelmeVan;

/** What the nodes of one parsed script share: the name of the script they were read from. */
public class NodeContext
{
	final String source;

	public NodeContext(String source)
	{
		this.source = source;
	}
}
