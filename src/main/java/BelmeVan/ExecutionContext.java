package BelmeVan;

import java.util.Collections;

/** The context a command runs in (the statement's context): the connection and driver it runs on. */
public class ExecutionContext extends StatementContext
{
	private DriverConnection connection;
	private ReportDriver driver;

	public ExecutionContext(DriverConnection connection, ReportDriver driver)
	{
		this.connection = connection;
		this.driver = driver;
	}

	public DriverConnection getConnection()
	{
		return connection;
	}

	public ReportDriver getDriver()
	{
		return driver;
	}

	/** The evaluator of the functions of the connection's statements (this context). */
	public ExecutionContext getStatements()
	{
		return this;
	}

	/** The value of a function without a row: SCOPE_IDENTITY() is the connection's last identity (null when none). */
	public ExpressionResult evaluate(FunctionExpression function)
	{
		if (function.isNamed("SCOPE_IDENTITY"))
			return ExpressionResult.of(connection.getRequest().getContext().get("ScopeIdentity"));
		return function.evaluate(Collections.<String, Object>emptyMap(), false);
	}

	/** Logs a message through the connection's logger. */
	public void log(int level, LogCategory category, String message)
	{
		connection.getRequest().getLogger().log(level, category, message);
	}
}
