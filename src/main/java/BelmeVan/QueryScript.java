package BelmeVan;

/** The script of the table a query reads: the table's name and the script's info. */
public class QueryScript
{
	private final String tableName;
	private final InfoTag info;

	public QueryScript(String tableName, InfoTag info)
	{
		this.tableName = tableName;
		this.info = info;
	}

	public String getTableName()
	{
		return tableName;
	}

	public InfoTag getInfo()
	{
		return info;
	}
}
