package BelmeVan;

/** Base of the parsed statements: context, table, columns and WHERE condition. */
public abstract class SqlStatement implements DeepCloneable
{
	protected StatementContext context;
	protected Table table;
	protected String tableName;
	protected String qualifiedName;
	protected SelectItemList<SelectItem> columns = new SelectItemList<SelectItem>();
	protected Condition whereClause;

	protected SqlStatement(StatementContext context)
	{
		this.context = context;
	}

	public StatementContext getContext()
	{
		return context;
	}

	public Table getTable()
	{
		return table;
	}

	public String getTableName()
	{
		return tableName;
	}

	/** The statement's columns (SELECT list, column list). */
	public SelectItemList<SelectItem> getColumns()
	{
		return columns;
	}

	/** Same as getColumns. */
	public SelectItemList<SelectItem> getSelectItems()
	{
		return getColumns();
	}

	public Condition getWhereClause()
	{
		return whereClause;
	}

	/** Same as getWhereClause. */
	public Condition getWhere()
	{
		return getWhereClause();
	}

	public void setWhereClause(Condition where)
	{
		this.whereClause = where;
	}

	/** Adds a condition to the WHERE clause, joined with AND. */
	public void addWhereClause(Condition expr)
	{
		setWhereClause(getWhereClause() == null ? expr : new CompoundCondition(getWhereClause(), LogicalOperator.And, expr));
	}

	/** The statement's table whose alias, else whose name, is the given one; null when none is. */
	public Table findTable(String name)
	{
		if (table != null && (ConfigUtil.equalsIgnoreCase(table.getAlias(), name) || ConfigUtil.equalsIgnoreCase(table.getName(), name)))
			return table;
		return null;
	}

	/** This statement when it is a CREATE LOCAL VIEW, else null. */
	public LocalViewStatement getCreateLocalView()
	{
		return this instanceof LocalViewStatement && !((LocalViewStatement) this).isAlter() ? (LocalViewStatement) this : null;
	}

	/** This statement when it is an ALTER LOCAL VIEW, else null. */
	public LocalViewStatement getAlterLocalView()
	{
		return this instanceof LocalViewStatement && ((LocalViewStatement) this).isAlter() ? (LocalViewStatement) this : null;
	}

	/** This statement when it is a DROP, else null. */
	public DropStatement getDropStatement()
	{
		return this instanceof DropStatement ? (DropStatement) this : null;
	}

	/** This statement when it is a RESET command, else null. */
	public ResetSettings getResetSettings()
	{
		return this instanceof ResetSettings ? (ResetSettings) this : null;
	}

	/** Lets the visitor see the statement's parts. */
	public abstract void accept(StatementVisitor visitor) throws Exception;

	/** A deep copy of the statement. */
	public abstract Object clone();

	/** Copies the parts of another statement deeply. */
	@SuppressWarnings("unchecked")
	protected void copyFrom(SqlStatement from)
	{
		context = from.context;
		table = from.table == null ? null : (Table) from.table.clone();
		tableName = from.tableName;
		qualifiedName = from.qualifiedName;
		columns = new SelectItemList<SelectItem>();
		columns.addAll((CloneableList<SelectItem>) from.columns.clone());
		whereClause = from.whereClause == null ? null : (Condition) from.whereClause.clone();
	}
}
