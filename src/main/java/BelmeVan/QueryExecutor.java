package BelmeVan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Runs a compiled statement: CREATE/ALTER/DROP LOCAL VIEW on the connection, and SELECT through its steps
 * (initialize, buildMetadata, rewriteQuery, then the run: the table's script, the client filters, LIMIT and the
 * SELECT list), each of which a subclass may override.
 */
public class QueryExecutor
{
	/** The status of a query that needs no run: its answer has no rows. */
	protected static final int NO_ROWS = 2;

	protected ExecutionContext context;
	protected ScriptSettings settings;
	protected DriverConnection connection;
	protected ReportRequest provider;
	protected ReportSession session;
	protected TableDefinition source;
	/**
	 * This holds RUN until initialize replaces it with the mode set by setMode.
	 */
	protected QueryMode queryMode = new QueryMode(QueryMode.RUN);
	protected int status;
	protected Hashtable parameters = new Hashtable();
	protected ScriptNode lastExecution;
	protected ScriptObject lastResult;
	private ReportSession registered;
	private boolean initialized;
	private int mode = QueryMode.RUN;
	private Querier querier;

	/** Sets the context, whose connection the queries run on. */
	public void setContext(ExecutionContext context)
	{
		this.context = context;
		// The connection and request are taken at once, so the context must already hold its
		// connection.
		this.connection = context.getConnection();
		this.provider = connection.getRequest();
	}

	/** Sets the settings, whose definition is the statement a query made by createQuery runs. */
	public void setSettings(ScriptSettings settings)
	{
		this.settings = settings;
	}

	/** Sets the mode of the query (QueryMode.RUN or QueryMode.METADATA). */
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	/** Makes the session of the request's statement, ready to execute. */
	public ScriptNode compile(QueryRequest request)
	{
		return new ScriptNode(new ReportSession(request.getStatement()), request.getStatement(), null, null);
	}

	/** Runs the compiled statement and returns its result. */
	public ScriptObject execute(ScriptNode compiled, Hashtable parameters, Hashtable options) throws Exception
	{
		this.parameters = parameters;
		SqlStatement statement = compiled.getStatement();
		// Local views are keyed by lower-cased name, so view names match without regard to case.
		if (statement instanceof LocalViewStatement)
			provider.getLocalViews().put(statement.getTableName().toLowerCase(), ((LocalViewStatement) statement).getQueryText());
		else if (statement instanceof DropStatement)
			provider.getLocalViews().remove(statement.getTableName().toLowerCase());
		else
		{
			setSession(compiled.getSession());
			// The flag is reset so that the new session is initialized again.
			initialized = false;
			executeQuery();
			return lastResult;
		}
		// CREATE, ALTER and DROP return an empty result with code 0, not lastResult.
		return new SelectQuery(context, null).setResultCode(0).build();
	}

	/** Runs the statement of the settings as a query and returns its result. */
	public ScriptObject createQuery() throws Exception
	{
		// An existing session is reused; only the first call builds one from the settings.
		if (session == null)
			setSession(new ReportSession(settings.getDefinition()));
		executeQuery();
		return lastResult;
	}

	/** Prepares the query of the session: its mode, its status and its table's definition. */
	public void initialize() throws Exception
	{
		if (session == null)
			setSession(new ReportSession(settings.getDefinition()));
		// A mode set by setMode takes effect only here.
		queryMode = new QueryMode(mode);
		// status returns to 0 here, so NO_ROWS has to be set after initialize to take effect.
		status = 0;
		refresh();
		initialized = true;
	}

	/** Looks up the definition of the session's table again (a local view's is resolved by buildMetadata; a SELECT in FROM has none). */
	protected void refresh() throws Exception
	{
		DataReference table = session.getCriteria() == null ? null : session.getCriteria().getTable();
		source = null;
		// No definition is looked up for a query without a table, for a local view, or for a
		// SELECT in FROM; source stays null.
		if (table == null || provider.getLocalViews().containsKey(table.getName().toLowerCase()) || ((SelectQuery) getStatement()).getSubQuery() != null)
			return;
		// The provider's cache is tried before SettingsParser.
		source = provider.getCache().getTable(table.getName());
		if (source == null)
			source = SettingsParser.getTableDefinition(provider, table.getName(), true);
		table.setSource(source);
	}

	/** Initializes the query when it is not. */
	protected void ensureInitialized() throws Exception
	{
		if (!initialized)
			initialize();
	}

	/** Runs the query's steps; the result is then lastResult. */
	public void executeQuery() throws Exception
	{
		// The steps run in this order: initialize, buildMetadata, rewriteQuery, the table check,
		// then runQuery.
		if (!initialized)
			initialize();
		ensureInitialized();
		buildMetadata();
		DataReference table = session.getCriteria() == null ? null : session.getCriteria().getTable();
		// A source already set on the table replaces the field, including one set after refresh.
		if (table != null && table.getSource() != null)
			source = table.getSource();
		// The result of rewriteQuery does not change what runs next.
		rewriteQuery();
		// Unless a subclass overrides canExecuteWithoutTable, a SELECT without a table always
		// fails here.
		if (!canExecuteWithoutTable())
			throw DriverErrors.create(393220, ErrorCategory.SQL, "A query without a table is not supported: set SupportNoTableQuery to run it.");
		runQuery();
	}

	/** Checks the session's statement against what the pipeline runs. */
	public void buildMetadata() throws Exception
	{
		if (session.getCriteria() == null)
			throw DriverErrors.create(393220, ErrorCategory.SQL, "Only SELECT statements run as queries.");
	}

	/** Makes the result: no rows when the query needs no run, else the rows of the run. */
	protected void runQuery() throws Exception
	{
		// NO_ROWS runs the SELECT list over no rows, so aggregates still give a row (COUNT(*) =
		// 0). That result skips prepareDefinition.
		if (status == NO_ROWS)
			lastResult = getQuerier().execute(new ScriptNode(session, getStatement(), null, new Vector<ItemData>()), parameters, -1);
		else
			lastResult = prepareDefinition(createResultSet());
	}

	/** Runs the query and returns its result. */
	protected ScriptObject createResultSet() throws Exception
	{
		ScriptNode next = new ScriptNode(session, getStatement(), null, null);
		Hashtable symbols = new Hashtable();
		// The table's columns reach Querier as DataMetadata, for SELECT * and the column types.
		symbols.put("DataMetadata", getDataMetadata());
		next.setSymbols(symbols);
		// runScript and Querier.execute share one Querier, so rows pass its client filters before
		// the SELECT list.
		lastExecution = runScript(getQuerier(), next);
		return getQuerier().execute(lastExecution, parameters, getLimit());
	}

	/** Readies the result for the caller (NaN and infinities read as null), keeping it as the last result. */
	protected ScriptObject prepareDefinition(ScriptObject definition) throws Exception
	{
		lastResult = new NonFiniteFilterCursor(definition);
		return lastResult;
	}

	/** True when the rewrite replaced the session it started from (registerSession). */
	public boolean rewriteQuery() throws Exception
	{
		// This is false only when registerSession holds the current session; with none registered
		// it is always true.
		return session != registered;
	}

	/** A query runs only on a table. */
	public boolean canExecuteWithoutTable()
	{
		// The table == null branch of runScript is reached only when a subclass lets such queries
		// through.
		return session.getCriteria() != null && session.getCriteria().getTable() != null;
	}

	/**
	 * Reads the rows of the node's table: the table's script, or the query of the local view or of the SELECT in
	 * FROM ( ... ); a query without a table has one empty row.
	 */
	protected ScriptNode runScript(Querier querier, ScriptNode node) throws Exception
	{
		DataReference table = node.getSession().getCriteria().getTable();
		SqlExpression where = getStatement().getWhereClause();
		SubQuery sub = ((SelectQuery) getStatement()).getSubQuery();
		Vector<ItemData> rows;
		ScriptNode run;
		if (table == null)
		{
			rows = new Vector<ItemData>();
			// One empty row, so a SELECT of constants gives one row.
			rows.add(new ItemData());
			run = new ScriptNode(node.getSession(), getStatement(), node, rows);
		}
		else if (sub != null || table.getSource() instanceof TempTable)
		{
			// A nested executor runs the subquery or view text with the same context, settings and
			// parameters, and its rows become items.
			QueryExecutor view = new UniversalReportQuery();
			view.setContext(context);
			view.setSettings(settings);
			// The view's text is parsed again on each run.
			SqlStatement query = sub != null ? sub.getStatement() : SqlParser.parse(provider.getLocalViews().get(table.getName().toLowerCase()), new StatementContext());
			ScriptObject result = view.execute(view.compile(new QueryRequest(query, provider, parameters, null)), parameters, null);
			rows = toItems(result);
			run = new ScriptNode(node.getSession(), getStatement(), node, rows);
		}
		else
		{
			QueryScript script = new QueryScript(getReadStatement());
			rows = connection.select(script);
			run = new ScriptNode(node.getSession(), getStatement(), node, rows);
			if (script.getQuery() != null)
			{
				// A PARTIAL filter stands for the whole WHERE clause; every other filter adds its
				// own condition.
				for (ClientFilter filter : script.getQuery().getClientFilters())
					run.getFilters().add(filter.getCondition() == FilterMarkers.PARTIAL ? where : filter.getCondition());
				// When the script has a query, WHERE is not added below; only the client filters
				// it lists apply.
				return run;
			}
		}
		// Otherwise the whole WHERE is checked on the client side.
		if (where != null)
			run.getFilters().add(where);
		return run;
	}

	/**
	 * The SELECT the table's script runs: the table's columns that the SELECT reads (all of them for *), without the
	 * LIMIT when the rows are grouped, merged or sorted on the client side.
	 */
	protected SqlStatement getReadStatement() throws Exception
	{
		SelectQuery query = (SelectQuery) getStatement(), read = (SelectQuery) query.clone();
		List<BaseColumn> columns = new ArrayList<BaseColumn>();
		List<FunctionExpression> aggregates = new ArrayList<FunctionExpression>();
		Set<String> ids = new HashSet<String>(), aliases = new HashSet<String>();
		// The read list is rebuilt: * is kept, and every other item is replaced by the table
		// columns it reads.
		read.getColumns().clear();
		for (SelectItem item : query.getColumns())
		{
			Querier.collect((BaseTask) item, columns, aggregates);
			if (item instanceof SelectAllItem)
				read.getColumns().add(item);
			else
				aliases.add(((BaseColumn) item).getName().toLowerCase());
		}
		// then the columns that WHERE, GROUP BY, HAVING and ORDER BY read, but for the SELECT list's aliases
		int listed = columns.size();
		List<BaseTask> clauses = Querier.clauses(query);
		for (BaseTask clause : clauses.subList(query.getColumns().size(), clauses.size()))
			Querier.collect(clause, columns, aggregates);
		// SELECT-list columns are always read. A later clause's column whose id is a SELECT alias
		// is skipped, e.g. ORDER BY total for a+b AS total. Ids are kept once, compared without
		// regard to case.
		for (int i = 0; i < columns.size(); i++)
			if ((i < listed || !aliases.contains(columns.get(i).getId().toLowerCase())) && ids.add(columns.get(i).getId().toLowerCase()))
				read.getColumns().add(new ReportColumn(columns.get(i).getParent(), columns.get(i).getId()));
		// LIMIT is dropped whenever the client aggregates, dedupes, filters by HAVING, groups or
		// sorts, because limiting first would drop rows those steps need.
		if (!aggregates.isEmpty() || query.isDistinct() || query.getHavingClause() != null || !query.getGroupByItems().isEmpty() || !query.getOrderByItems().isEmpty())
			read.setLimitClause(null);
		return read;
	}

	/** The rows of a result as items of its column names. */
	static Vector<ItemData> toItems(ScriptObject result) throws Exception
	{
		Vector<ItemData> rows = new Vector<ItemData>();
		ScriptParameter[] columns = result.getColumnMetadata();
		while (result.next())
		{
			ItemData row = new ItemData();
			// Values become text, which the outer query's toMap turns back into numbers.
			for (int i = 0; i < columns.length; i++)
				row.setValue(columns[i].getColumnName(), ConfigUtil.toText(result.getValue(i)));
			rows.add(row);
		}
		return rows;
	}

	/** The chain of steps that makes the result from the rows: the SELECT list, then the client filters. */
	protected Querier getQuerier()
	{
		// The chain is built once per executor, with SqlTranslator as the step after Querier.
		if (querier == null)
			querier = new Querier(new SqlTranslator(provider, null));
		return querier;
	}

	/** The LIMIT of the query, -1 when it has none. */
	protected int getLimit()
	{
		// -1 reads as no limit in Querier.execute, which keeps all rows for any negative limit.
		return session.getCriteria().getMaxRows();
	}

	/** The statement of the session. */
	public SqlStatement getStatement()
	{
		return session.getStatement();
	}

	/** The columns of the query's table; none for a query without one. */
	public Vector<ScriptParameter> getDataMetadata() throws Exception
	{
		// Without a table this is an empty list, not null, so Querier.column treats every column
		// as found.
		return source == null ? new Vector<ScriptParameter>() : source.getColumns();
	}

	/** Keeps the session as the one the rewrite starts from. */
	protected void registerSession(ReportSession session)
	{
		registered = session;
	}

	/** Makes the session the one the query runs. */
	protected void setSession(ReportSession session)
	{
		this.session = session;
	}
}
