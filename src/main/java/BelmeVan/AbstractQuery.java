package BelmeVan;

/** A generated query of a type (INSERT) into a table and its columns, fed by a parent query or by parameters. */
public abstract class AbstractQuery implements ParentQuery, DeepCloneable
{
	/** The query's type, as SQL writes it. */
	protected String type;
	protected String table;
	protected CloneableList<String> columns = new CloneableList<String>();
	protected ParentQuery parent;

	protected AbstractQuery(ParentQuery parent)
	{
		this.parent = parent;
	}

	/** Reads the table and the columns from the properties; the table is required. */
	protected AbstractQuery(QueryProperties properties, ParentQuery parent) throws Exception
	{
		this(parent);
		table = properties.get("table");
		if (ConfigUtil.isEmpty(table))
			throw new ReportException("AbstractQuery", "The query has no table.");
		String names = properties.get("columns");
		if (!ConfigUtil.isEmpty(names))
			for (String name : names.split(","))
				columns.add(name.trim());
	}

	/** TYPE INTO table (columns) followed by the parent query, or by VALUES with one ? per column. */
	@Override
	public String toSql()
	{
		StringBuilder b = new StringBuilder(type).append(" INTO ").append(table);
		if (!columns.isEmpty())
			b.append(" (").append(String.join(", ", columns)).append(")");
		if (parent != null)
			return b.append(" ").append(parent.toSql()).toString();
		b.append(" VALUES (");
		for (int i = 0; i < columns.size(); i++)
			b.append(i > 0 ? ", ?" : "?");
		return b.append(")").toString();
	}

	/** A copy of the query. */
	public abstract Object clone();

	/** Copies another query's type, table, columns and parent. */
	@SuppressWarnings("unchecked")
	protected void copyFrom(AbstractQuery from)
	{
		type = from.type;
		table = from.table;
		columns = (CloneableList<String>) from.columns.clone();
		parent = from.parent;
	}

	@Override
	public String toString()
	{
		return toSql();
	}
}
