package BelmeVan;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A SELECT on one table made into a service request: the statement, the table's columns and info, the filters
 * the service applies, the conditions left to the client (clientFilters) and the request URL.
 */
public abstract class BaseQuery
{
	protected SqlStatement statement;
	protected ColumnList metadata;
	protected TableDefinition tableInfo;
	protected Hashtable<String, FilterValue> filters = new Hashtable<String, FilterValue>();
	protected ArrayList<ClientFilter> clientFilters = new ArrayList<ClientFilter>();
	protected String requestUrl;

	public BaseQuery(SqlStatement statement, DriverConnection connection)
	{
		this.statement = statement;
	}

	/** Reads the statement: loads the table's metadata, applies the WHERE clause and prepares the request. */
	public void buildQuery() throws DriverException
	{
		loadMetadata();
		if (statement.getWhere() != null)
		{
			applyFilter(statement.getWhere(), new ArrayList<FilterValue>(), false);
		}
		prepareRequest();
	}

	/** Reads what the statement selects from the table's columns. */
	public abstract void loadMetadata() throws DriverException;

	/** Applies the predicate to the request; false when the client has to apply (part of) it. */
	public abstract boolean applyFilter(SqlExpression predicate, ArrayList<FilterValue> replacements, boolean outer)
			throws DriverException;

	/** Applies one comparison of a column with a value; false when the service cannot apply it. */
	public abstract boolean applyOperatorFilter(ComparisonOperator comparisonOperator, ResolvedExpression columnExpression,
			ResolvedExpression comparisonExpression, boolean outer) throws DriverException;

	/** Builds the request URL from the filters. */
	protected abstract void prepareRequest() throws DriverException;

	/** Sets the table's info and its columns. */
	public void setTableDefinition(TableDefinition tableInfo, ColumnList metadata)
	{
		this.tableInfo = tableInfo;
		this.metadata = metadata;
	}

	/** The conditions of the statement the service does not apply: the SQL layer applies them to the rows. */
	public ArrayList<ClientFilter> getClientFilters()
	{
		return clientFilters;
	}

	/** The request URL (path and query) relative to the service's base URL. */
	public String getRequestUrl()
	{
		return requestUrl;
	}

	/** The filters sent to the service, by parameter name. */
	public Hashtable<String, FilterValue> getFilters()
	{
		return filters;
	}
}
