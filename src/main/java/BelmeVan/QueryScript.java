package BelmeVan;

/**
 * The SELECT a table read runs: the parsed statement, its table, its row limit, and the query built for it
 * (whose client filters the SQL layer applies to the rows).
 */
public class QueryScript
{
	private final SqlStatement statement;
	private ReportQuery query;

	public QueryScript(SqlStatement statement)
	{
		this.statement = statement;
	}

	public SqlStatement getStatement()
	{
		return statement;
	}

	public String getTableName()
	{
		return statement.getTableName();
	}

	/** The table's name, by which its settings are read. */
	public String getSettings()
	{
		return getTableName();
	}

	/** The statement's LIMIT, 0 when it has none. */
	public int getMaxRows()
	{
		Expression limit = statement instanceof QueryStatement ? ((QueryStatement) statement).getLimitClause() : null;
		return limit == null ? 0 : ConfigUtil.toInt(limit.getValue().format("0"), 0);
	}

	/** Makes the statement's query on the connection and keeps it. */
	public ReportQuery newQuery(ReportRequest request)
	{
		query = new ReportQuery(statement, new DriverConnection(request));
		return query;
	}

	/** The query made for the statement, null before the read. */
	public ReportQuery getQuery()
	{
		return query;
	}
}
