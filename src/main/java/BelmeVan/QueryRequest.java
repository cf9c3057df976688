package BelmeVan;

import java.util.Hashtable;

/** A statement handed to a QueryExecutor to compile; it runs on the executor's connection with the parameters and options execute is given. */
public class QueryRequest
{
	private final SqlStatement statement;

	public QueryRequest(SqlStatement statement, ReportRequest connection, Hashtable parameters, Hashtable options)
	{
		this.statement = statement;
	}

	public SqlStatement getStatement()
	{
		return statement;
	}
}
