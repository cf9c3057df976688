package BelmeVan;

/** A table a query reads, and the definition it resolved to (a catalog table or a local view). */
public class DataReference
{
	private final String catalog;
	private final String schema;
	private final String name;
	private TableDefinition source;

	public DataReference(Table table)
	{
		this.catalog = table.getCatalog();
		this.schema = table.getSchema();
		this.name = table.getName();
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

	/** The table's definition, null before it is resolved. */
	public TableDefinition getSource()
	{
		return source;
	}

	public void setSource(TableDefinition source)
	{
		this.source = source;
	}
}
