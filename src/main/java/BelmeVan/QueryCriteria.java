package BelmeVan;

/** What a SELECT asks for: its table, its WHERE filter and how many rows (LIMIT). */
public class QueryCriteria
{
	private final SelectQuery query;
	private final DataReference table;

	public QueryCriteria(SelectQuery query)
	{
		this.query = query;
		this.table = query.getTable() == null || query.getTable().getName() == null ? null : new DataReference(query.getTable());
	}

	/** The table read, or null for a query without one. */
	public DataReference getTable()
	{
		return table;
	}

	/** The WHERE condition, or null. */
	public BaseTask getFilter()
	{
		return query.getWhereClause();
	}

	/** Replaces the WHERE condition (null drops it). */
	public void setFilter(BaseTask filter)
	{
		query.setWhereClause((Condition) filter);
	}

	/** The LIMIT, -1 when there is none. */
	public int getMaxRows()
	{
		return query.getLimitClause() == null ? -1 : ConfigUtil.toInt(query.getLimitClause().getValue().format("0"), 0);
	}
}
