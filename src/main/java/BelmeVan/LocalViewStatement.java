package BelmeVan;

/** CREATE LOCAL VIEW name AS SELECT ... or ALTER LOCAL VIEW name AS SELECT ...: a named query kept on the connection. */
public class LocalViewStatement extends SqlStatement
{
	private final boolean alter;
	private final String name;
	private final String queryText;
	private final SelectQuery query;

	public LocalViewStatement(StatementContext context, boolean alter, String name, String queryText, SelectQuery query)
	{
		super(context);
		this.alter = alter;
		this.name = name;
		this.tableName = name;
		this.queryText = queryText;
		this.query = query;
	}

	/** True for ALTER LOCAL VIEW. */
	public boolean isAlter()
	{
		return alter;
	}

	/** The SELECT text after AS. */
	public String getQueryText()
	{
		return queryText;
	}

	@Override
	public void accept(StatementVisitor visitor) throws Exception
	{
		query.accept(visitor);
	}

	@Override
	public Object clone()
	{
		return new LocalViewStatement(context, alter, name, queryText, (SelectQuery) query.clone());
	}
}
