package BelmeVan;

import java.util.Hashtable;

/**
 * A statement's operation on a connection: prepare, initialize, then run (by default the statement's query through
 * the QueryExecutor). Subclasses override the steps, or execute as a whole.
 */
public class BaseOperation
{
	protected SqlStatement statement;
	protected ReportRequest session;
	protected ScriptSettings settings;
	protected ExecutionContext context;
	/** The context as the operation's environment (its log). */
	protected ExecutionContext environment;
	protected ResultListener listener;
	protected Hashtable parameters;
	protected Hashtable options;
	/** The statement that names what the operation runs (the EXEC statement). */
	protected SqlStatement spec;
	/** The prepared request of the run. */
	protected RequestDescriptor request;
	protected boolean traceEnabled;
	protected ScriptNode compiled;
	private QueryExecutor executor;

	/** Sets the statement to run in the context, its parameters, options and settings; the listener (may be null) hears the operation's messages. */
	public void open(ExecutionContext context, SqlStatement statement, ResultListener listener)
	{
		this.context = context;
		this.environment = context;
		this.statement = statement;
		this.listener = listener;
		this.session = context.getConnection().getRequest();
		parameters = statement.getContext() == null ? new Hashtable() : statement.getContext().getParameters();
		options = session.getProperties();
		settings = new ScriptSettings(context, statement, new ScriptParameter[0]);
		spec = statement;
	}

	/** Turns tracing on when a listener hears and the connection's Verbosity is 3 or more. */
	public void prepare() throws Exception
	{
		traceEnabled = listener != null && session.getIntSetting("Verbosity", 1) >= 3;
	}

	/** Makes the executor of the statement's query. */
	public void initialize() throws Exception
	{
		executor = new UniversalReportQuery();
		executor.setContext(context);
		executor.setSettings(settings);
	}

	/** Runs the operation. */
	public ScriptObject run() throws Exception
	{
		return createOperation();
	}

	/** Compiles the statement and runs it through the executor. */
	public ScriptObject createOperation() throws Exception
	{
		compiled = getExecutor().compile(new QueryRequest(statement, session, parameters, options));
		return getExecutor().execute(compiled, parameters, options);
	}

	/** Prepares, initializes and runs the operation, returning its result. */
	public ScriptObject execute() throws Exception
	{
		prepare();
		initialize();
		return run();
	}

	/** The executor of the statement's query, made when first asked for. */
	public QueryExecutor getExecutor() throws Exception
	{
		if (executor == null)
			initialize();
		return executor;
	}

	public ScriptSettings getSettings()
	{
		return settings;
	}

	public Hashtable getParameters()
	{
		return parameters;
	}

	public Hashtable getOptions()
	{
		return options;
	}

	/** The first of the connections the driver opened. */
	public ConnectionNode getFirstConnection()
	{
		return context.getDriver().getFirstConnection();
	}
}
