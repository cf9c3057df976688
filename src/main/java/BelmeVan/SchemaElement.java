package BelmeVan;

/** A loop, segment or element of an EDI schema: its occurrences and whether it is used. */
public class SchemaElement extends SchemaNode
{
	private int minOccurs;
	private int maxOccurs;
	private boolean unused;

	public SchemaElement(String name, int minOccurs, int maxOccurs, boolean unused)
	{
		super(name);
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
		this.unused = unused;
	}

	public SchemaElement getChild(int index)
	{
		return (SchemaElement) children.get(index);
	}

	/** Appends a child element. */
	public void addChild(SchemaElement child)
	{
		children.add(child);
	}

	public int getMinOccurs()
	{
		return minOccurs;
	}

	public int getMaxOccurs()
	{
		return maxOccurs;
	}

	public boolean isUnused()
	{
		return unused;
	}
}
