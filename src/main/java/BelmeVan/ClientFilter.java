package BelmeVan;

/** A condition of the statement the service cannot apply: the SQL layer applies it to the rows. */
public class ClientFilter
{
	private final SqlExpression condition;

	public ClientFilter(SqlExpression condition, ClauseKind clause)
	{
		this.condition = condition;
	}

	/** The condition; FilterMarkers.PARTIAL when the whole WHERE clause is to be applied again. */
	public SqlExpression getCondition()
	{
		return condition;
	}
}
