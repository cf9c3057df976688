package BelmeVan;

/** The * of a SELECT list or of COUNT(*), optionally qualified by a table. */
public class SelectAllItem extends Expression implements SelectItem
{
	private final String table;

	public SelectAllItem(String table)
	{
		this.table = table;
	}

	@Override
	public String getName()
	{
		return "*";
	}

	@Override
	public void accept(StatementVisitor visitor) throws Exception
	{
		visitor.visitSelectItem(this);
	}

	@Override
	public Object clone()
	{
		return new SelectAllItem(table);
	}

	@Override
	public String toString()
	{
		return table == null ? "*" : table + ".*";
	}
}
