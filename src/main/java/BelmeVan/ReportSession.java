package BelmeVan;

/** The statement a provider operation runs for. */
public class ReportSession
{
	private QueryScript query;
	private QueryCriteria criteria;
	private QueryData data;

	public ReportSession()
	{
	}

	/** The session of a table read: the statement it reads for. */
	public ReportSession(QueryScript query)
	{
		this.query = query;
	}

	/** The statement of the table read (its table and settings). */
	public QueryScript getTableInfo()
	{
		return query;
	}

	/** Same as getTableInfo: the statement's columns are read by its table and limited by its LIMIT. */
	public QueryScript getColumnInfo()
	{
		return query;
	}

	/** The session of a statement run by the SQL layer. */
	public ReportSession(SqlStatement statement)
	{
		this(new QueryScript(statement));
	}

	/** The statement of the session. */
	public SqlStatement getStatement()
	{
		return query.getStatement();
	}

	private SelectQuery select()
	{
		return query != null && query.getStatement() instanceof SelectQuery ? (SelectQuery) query.getStatement() : null;
	}

	/** The table, WHERE and LIMIT of a SELECT; null for other statements. */
	public QueryCriteria getCriteria()
	{
		if (criteria == null && select() != null)
			criteria = new QueryCriteria(select());
		return criteria;
	}

	/** The SELECT list, or null for other statements. */
	public SelectItemList<SelectItem> getColumns()
	{
		return select() == null ? null : select().getColumns();
	}

	/** The GROUP BY items, or null when there are none. */
	public CloneableList<Expression> getGroupBy()
	{
		return select() == null || select().getGroupByItems().isEmpty() ? null : select().getGroupByItems();
	}

	/** The ORDER BY items, or null when there are none. */
	public CloneableList<OrderByItem> getOrderBy()
	{
		return select() == null || select().getOrderByItems().isEmpty() ? null : select().getOrderByItems();
	}

	/** The tables after the first in FROM, or null when there are none. */
	public CloneableList<Table> getJoins()
	{
		return select() == null || select().getJoins().isEmpty() ? null : select().getJoins();
	}

	/** The HAVING condition, or null. */
	public Condition getHaving()
	{
		return select() == null ? null : select().getHavingClause();
	}

	/** The SELECT after UNION, or null. */
	public SelectQuery getUnion()
	{
		return select() == null ? null : select().getUnion();
	}

	/** The tables the SELECT reads; null for other statements. */
	public QueryData getData()
	{
		if (data == null && select() != null)
			data = new QueryData(select());
		return data;
	}

	/** The text that tells sessions of the same query apart: table, columns, WHERE and LIMIT. */
	public String getKey()
	{
		SelectQuery q = select();
		if (q == null)
			return query.getTableName();
		return q.getTable() + "|" + q.getColumns() + "|" + q.getWhereClause() + "|" + q.getLimitClause();
	}
}
