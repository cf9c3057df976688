package BelmeVan;

import java.util.ArrayList;
import java.util.List;

/** The data a SELECT reads: the tables of its FROM clause. */
public class QueryData
{
	private final SelectQuery query;

	public QueryData(SelectQuery query)
	{
		this.query = query;
	}

	/** The FROM tables, the first one first. */
	public List<Table> getTables()
	{
		List<Table> tables = new ArrayList<Table>();
		if (query.getTable() != null && query.getTable().getName() != null)
			tables.add(query.getTable());
		tables.addAll(query.getJoins());
		return tables;
	}
}
