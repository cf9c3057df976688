package BelmeVan;

/** Names of the connection properties that steer the running of queries. */
public class ProviderSetting
{
	/** Whether a WHERE clause known without a row (1=0, 1=1) is decided before the request (default true). */
	public static final String AllowEvaluateCriteria = "AllowEvaluateCriteria";
	/** Whether SELECT * is replaced by the table's columns (default false). */
	public static final String ExpandAsteriskColumn = "ExpandAsteriskColumn";
	/** Whether a SELECT without a table may run (default false). */
	public static final String SupportNoTableQuery = "SupportNoTableQuery";
}
