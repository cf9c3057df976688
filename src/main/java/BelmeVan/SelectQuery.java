package BelmeVan;

/** A SELECT statement: its items, FROM tables, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT and UNION. */
public class SelectQuery extends SqlStatement implements QueryStatement
{
	private CloneableList<Table> joins = new CloneableList<Table>();
	private CloneableList<Expression> groupBy = new CloneableList<Expression>();
	private Condition having;
	private CloneableList<OrderByItem> orderBy = new CloneableList<OrderByItem>();
	private Expression limit;
	private SelectQuery union;
	private boolean distinct;
	private ScriptParameter[] resultColumns;
	private java.util.Vector resultRows;
	private int resultCode;
	SubQuery subQuery;

	public SelectQuery(StatementContext context)
	{
		super(context);
	}

	/** A query made in code on the table (null for none), whose result is built with build. */
	public SelectQuery(StatementContext context, Table table)
	{
		super(context);
		this.table = table;
	}

	/** Parses SELECT items [FROM table [alias] [, table [alias]]...] [WHERE ...] and the trailing clauses. */
	public SelectQuery(SqlParser p, StatementContext context) throws Exception
	{
		super(context);
		p.expect("SELECT");
		distinct = SqlParsers.skip(p, "DISTINCT");
		do
			columns.add(SqlParsers.parseSelectItem(p, this));
		while (SqlParsers.skip(p, ","));
		if (SqlParsers.skip(p, "FROM"))
		{
			SqlParsers.parseTableSource(context, this, p);
			if (ConfigUtil.isEmpty(tableName))
				throw p.error(Messages.format("Expected table name but statement ended prematurely."));
			while (SqlParsers.skip(p, ","))
			{
				Table t = SqlParsers.parseTable(p, context);
				t.setAlias(SqlParsers.parseAlias(p));
				joins.add(t);
			}
		}
		whereClause = SqlParsers.parseWhereClause(p, this);
		SqlParsers.parseTrailingClauses(this, p);
	}

	/** Sets the result of the query: the columns and the rows (each an Object[] of one value per column). */
	public SelectQuery build(ScriptParameter[] columns, java.util.Vector rows)
	{
		resultColumns = columns;
		resultRows = rows;
		return this;
	}

	/** The built result as a cursor. */
	@SuppressWarnings("unchecked")
	public ScriptObject toScript()
	{
		return new ScriptObject(resultColumns, new java.util.ArrayList<Object[]>(resultRows));
	}

	/** Sets the result code of a command's result. */
	public SelectQuery setResultCode(int code)
	{
		resultCode = code;
		return this;
	}

	/** The result of a command: one row with its ResultCode. */
	public ScriptObject build()
	{
		java.util.Vector<Object[]> rows = new java.util.Vector<Object[]>();
		rows.add(new Object[] { resultCode });
		return build(new ScriptParameter[] { new ScriptParameter("", "", "ResultCode", "", java.sql.Types.INTEGER, 10) }, rows).toScript();
	}

	/** The tables after the first in FROM. */
	public CloneableList<Table> getJoins()
	{
		return joins;
	}

	public CloneableList<Expression> getGroupByItems()
	{
		return groupBy;
	}

	public Condition getHavingClause()
	{
		return having;
	}

	public CloneableList<OrderByItem> getOrderByItems()
	{
		return orderBy;
	}

	public Expression getLimitClause()
	{
		return limit;
	}

	/** The SELECT in FROM ( ... ), or null when FROM names a table. */
	public SubQuery getSubQuery()
	{
		return subQuery;
	}

	/** The SELECT after UNION, or null. */
	public SelectQuery getUnion()
	{
		return union;
	}

	/** True for SELECT DISTINCT: each row once. */
	public boolean isDistinct()
	{
		return distinct;
	}

	void setHavingClause(Condition having)
	{
		this.having = having;
	}

	void setLimitClause(Expression limit)
	{
		this.limit = limit;
	}

	void setUnion(SelectQuery union)
	{
		this.union = union;
	}

	@Override
	public void accept(StatementVisitor visitor) throws Exception
	{
		if (table != null)
			table.accept(visitor);
		for (Table t : joins)
			t.accept(visitor);
		for (SelectItem item : columns)
			item.accept(visitor);
		if (whereClause != null)
			whereClause.accept(visitor);
		if (having != null)
			having.accept(visitor);
		if (union != null)
			union.accept(visitor);
	}

	@Override
	public Object clone()
	{
		SelectQuery q = new SelectQuery(context);
		q.copyFrom(this);
		return q;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void copyFrom(SqlStatement from)
	{
		super.copyFrom(from);
		SelectQuery s = (SelectQuery) from;
		joins = (CloneableList<Table>) s.joins.clone();
		groupBy = (CloneableList<Expression>) s.groupBy.clone();
		having = s.having == null ? null : (Condition) s.having.clone();
		orderBy = (CloneableList<OrderByItem>) s.orderBy.clone();
		limit = s.limit == null ? null : (Expression) s.limit.clone();
		subQuery = s.subQuery == null ? null : (SubQuery) s.subQuery.clone();
		union = s.union == null ? null : (SelectQuery) s.union.clone();
		distinct = s.distinct;
	}
}
