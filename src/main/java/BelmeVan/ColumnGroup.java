package BelmeVan;

/** The group a column belongs to: the table or alias that qualifies it. */
public class ColumnGroup
{
	private final String id;
	private final String name;

	public ColumnGroup(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
