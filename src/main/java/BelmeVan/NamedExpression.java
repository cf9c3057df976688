package BelmeVan;

/** An expression with a name and the name it is shown under (its child name). */
public abstract class NamedExpression extends Expression
{
	private String name;
	private String childName;
	private boolean hasChildName;

	protected NamedExpression(String name, String childName, boolean hasChildName)
	{
		this.name = name;
		this.childName = childName;
		this.hasChildName = hasChildName;
	}

	public String getName()
	{
		return name;
	}

	public String getChildName()
	{
		return childName;
	}

	/** True when the child name was given rather than built. */
	public boolean hasChildName()
	{
		return hasChildName;
	}

	/** The group the name belongs to; plain named expressions have none. */
	public ColumnGroup getScope()
	{
		return null;
	}

	/** Copies the names of another named expression. */
	protected void copyFrom(NamedExpression from)
	{
		this.name = from.name;
		this.childName = from.childName;
		this.hasChildName = from.hasChildName;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
