package BelmeVan;

import java.util.Map;

/**
 * The driver's top object: it opens connections from connection properties and runs SQL text on them through the
 * statement operations, giving a cursor. ColumnHandler implementations receive it as the driver whose columns they go through.
 */
public class ReportDriver
{
	/**
	 * Head of the list of opened connections, newest first.
	 */
	private ConnectionNode first;

	/** Opens a connection with the properties (such as AuthScheme, OAuthClientId, OAuthClientSecret, OAuthAccessToken, rsid). */
	public synchronized DriverConnection connect(Map<String, String> properties)
	{
		// Synchronized so two connects never link to the same head and lose a connection. This
		// class never unlinks one.
		DriverConnection connection = new DriverConnection(properties);
		connection.setNext(first);
		first = connection;
		return connection;
	}

	/** The last connection opened; getNext goes to the ones before it. */
	public synchronized ConnectionNode getFirstConnection()
	{
		return first;
	}

	/** Runs the SQL statement on the connection and returns its result. */
	public ScriptObject execute(DriverConnection connection, String sql) throws Exception
	{
		return execute(connection, sql, null);
	}

	/** Runs the SQL statement on the connection; the listener (may be null) hears the operation's messages. */
	public ScriptObject execute(DriverConnection connection, String sql, ResultListener listener) throws Exception
	{
		SqlStatement statement = SqlParser.parse(sql, new StatementContext());
		BaseOperation operation = createOperation(statement);
		operation.open(new ExecutionContext(connection, this), statement, listener);
		return operation.execute();
	}

	/**
	 * Resolves the columns of the SELECT on its table in metadata mode, without a data request, and hands each to the handler
	 * with the table's metadata for it (SELECT * gives the table's columns). A column the table lacks goes to onError as
	 * COLUMN_NOT_FOUND, and is raised when the handler aborts.
	 */
	public void describe(DriverConnection connection, String sql, ColumnHandler handler) throws Exception
	{
		SqlStatement statement = SqlParser.parse(sql, new StatementContext());
		BaseOperation operation = new BaseOperation();
		operation.open(new ExecutionContext(connection, this), statement, null);
		QueryExecutor executor = operation.getExecutor();
		// Metadata mode is set before initialize and buildMetadata run.
		executor.setMode(QueryMode.METADATA);
		executor.initialize();
		executor.buildMetadata();
		ColumnList columns = new ColumnList(executor.getDataMetadata());
		for (SelectItem item : statement.getColumns())
		{
			if (item instanceof SelectAllItem)
			{
				for (ScriptParameter column : columns)
					handler.process(this, null, new ParameterColumn(null, column.getColumnName()), column);
				continue;
			}
			BaseColumn column = (BaseColumn) item;
			try
			{
				// A column with a data type gets null metadata. Other columns are looked up by id.
				handler.process(this, column.getParent(), column, column.getDataType() == null ? columns.getColumn(column.getId()) : null);
			}
			catch (DriverException e)
			{
				// Any DriverException here, from the lookup or from the handler, is recoded
				// COLUMN_NOT_FOUND.
				e.setCode("COLUMN_NOT_FOUND");
				// A one-element array lets the handler ask for an abort. Left false, the column is
				// skipped and the loop goes on.
				boolean[] abort = { false };
				handler.onError(this, column.getParent(), column, e, abort);
				if (abort[0])
					throw e;
			}
		}
	}

	/** The operation of the statement's kind. */
	private static BaseOperation createOperation(SqlStatement statement)
	{
		// Checked in this order. Any other statement runs as a plain BaseOperation.
		if (statement instanceof LocalViewStatement || statement instanceof DropStatement)
			return new LocalViewCommand();
		if (statement instanceof ResetSettings)
			return new ResetCredentialsCommand();
		if (statement instanceof ExecStatement)
			return new ReportTask();
		if (isIdentityQuery(statement))
			return new IdentityQueryOperation();
		return new BaseOperation();
	}

	/** True for SELECT SCOPE_IDENTITY() without a table. */
	private static boolean isIdentityQuery(SqlStatement statement)
	{
		// SELECT SCOPE_IDENTITY() matches. The same call with a FROM table or a second column does
		// not.
		if (!(statement instanceof SelectQuery) || statement.getTable() != null || statement.getColumns().size() != 1
				|| !(statement.getColumns().get(0) instanceof BaseColumn))
			return false;
		BaseTask value = ((BaseColumn) statement.getColumns().get(0)).getDataType();
		return value instanceof FunctionExpression && ((FunctionExpression) value).isNamed("SCOPE_IDENTITY");
	}
}
