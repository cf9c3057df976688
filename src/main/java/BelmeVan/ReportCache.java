package BelmeVan;

/** The metadata a connection keeps (metrics, dimensions, tables); a DriverContext of its own. */
public class ReportCache extends DriverContext
{
	/** Keeps the definition of the table a query ran on, so later queries on it need not look it up. */
	public void update(TableDefinition source, ReportSession session, ScriptObject definition)
	{
		if (source != null && !(source instanceof TempTable))
			put("table:" + source.getName().toLowerCase(), source);
	}

	/** The kept definition of the table, or null. */
	public TableDefinition getTable(String name)
	{
		return (TableDefinition) get("table:" + name.toLowerCase());
	}
}
