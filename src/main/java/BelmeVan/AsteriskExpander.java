package BelmeVan;

/** Replaces SELECT * by the columns of the query's table. */
public class AsteriskExpander
{
	/** The session with * replaced by the table's columns; the same session when its SELECT list has no *. */
	public static ReportSession expand(ReportSession session, QueryExecutor executor) throws Exception
	{
		SelectQuery query = (SelectQuery) session.getStatement();
		boolean found = false;
		for (SelectItem item : query.getColumns())
			found |= item instanceof SelectAllItem;
		if (!found)
			return session;
		SelectQuery expanded = (SelectQuery) query.clone();
		expanded.getColumns().clear();
		for (SelectItem item : query.getColumns())
		{
			if (item instanceof SelectAllItem)
				for (ScriptParameter column : executor.getDataMetadata())
					expanded.getColumns().add(new ReportColumn(column.getColumnName()));
			else
				expanded.getColumns().add(item);
		}
		return new ReportSession(expanded);
	}
}
