package BelmeVan;

/** A table named by a statement: catalog, schema, name and alias. */
public class Table implements DeepCloneable
{
	private final String catalog;
	private final String schema;
	private final String name;
	private String alias;

	public Table(String catalog, String schema, String name, String alias)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.alias = alias;
	}

	/** A reference to the table of the given parts. */
	public static TableReference qualify(String catalog, String schema, String name)
	{
		return new TableReference(catalog, schema, name, null);
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	/** Catalog, schema and name joined by dots (the parts given). */
	public String getQualifiedName()
	{
		StringBuilder b = new StringBuilder();
		for (String part : new String[] {catalog, schema, name})
			if (!ConfigUtil.isEmpty(part))
				b.append(b.length() > 0 ? "." : "").append(part);
		return b.toString();
	}

	/** Lets the visitor see this table. */
	public void accept(StatementVisitor visitor) throws Exception
	{
		visitor.visitTable(this);
	}

	@Override
	public Object clone()
	{
		return new Table(catalog, schema, name, alias);
	}

	@Override
	public String toString()
	{
		return getQualifiedName() + (alias == null ? "" : " " + alias);
	}
}
