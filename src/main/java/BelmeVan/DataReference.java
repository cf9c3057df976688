package BelmeVan;

/** A table a query reads, and the definition it resolved to (a catalog table or a local view). */
public class DataReference extends Table
{
	private TableDefinition source;

	public DataReference(Table table)
	{
		super(table.getCatalog(), table.getSchema(), table.getName(), table.getAlias());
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
