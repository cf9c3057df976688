package BelmeVan;

import java.util.Hashtable;

/** A statement handed to a QueryExecutor to compile: the statement, its connection, parameters and options. */
public class QueryRequest
{
	private final SqlStatement statement;
	private final ReportRequest connection;
	private final Hashtable<String, Object> parameters;
	private final Hashtable<String, String> options;

	public QueryRequest(SqlStatement statement, ReportRequest connection, Hashtable<String, Object> parameters, Hashtable<String, String> options)
	{
		this.statement = statement;
		this.connection = connection;
		this.parameters = parameters;
		this.options = options;
	}

	public SqlStatement getStatement()
	{
		return statement;
	}

	public ReportRequest getConnection()
	{
		return connection;
	}

	public Hashtable<String, Object> getParameters()
	{
		return parameters;
	}

	public Hashtable<String, String> getOptions()
	{
		return options;
	}
}
