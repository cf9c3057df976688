package BelmeVan;

/** A table as written in a statement, before it is taken as the statement's table. */
public class TableReference extends Table
{
	public TableReference(String catalog, String schema, String name, String alias)
	{
		super(catalog, schema, name, alias);
	}

	/** Same as Table.qualify. */
	public static TableReference of(String qualifier, String schema, String name)
	{
		return qualify(qualifier, schema, name);
	}

	/** The catalog qualifying the name. */
	public String getQualifier()
	{
		return getCatalog();
	}

	/** The referenced table as a plain table. */
	public Table toTable()
	{
		return new Table(getCatalog(), getSchema(), getName(), getAlias());
	}

	@Override
	public Object clone()
	{
		return new TableReference(getCatalog(), getSchema(), getName(), getAlias());
	}
}
