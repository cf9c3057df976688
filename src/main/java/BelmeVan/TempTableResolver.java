package BelmeVan;

import java.util.Hashtable;

/** Points a session's table at the temp table (local view) of its name, when there is one. */
public class TempTableResolver
{
	private final ReportRequest provider;
	private final Hashtable tempTables;

	public TempTableResolver(ReportRequest provider, Hashtable tempTables)
	{
		this.provider = provider;
		this.tempTables = tempTables;
	}

	/** Sets the temp table as the source of the session's table. */
	public void apply(ReportSession session)
	{
		DataReference table = session.getCriteria() == null ? null : session.getCriteria().getTable();
		if (table != null && tempTables.get(table.getName()) != null)
			table.setSource((TempTable) tempTables.get(table.getName()));
	}
}
