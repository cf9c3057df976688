package BelmeVan;

/** Checks that a session asks only for what the query pipeline runs: one table, without JOIN or UNION. */
public class SessionValidator
{
	/** A validator for the connection's queries. */
	public SessionValidator(ReportRequest provider)
	{
	}

	/** Raises an error for a query with JOIN tables or UNION. */
	public void apply(ReportSession session) throws ReportException
	{
		if (session.getJoins() != null || session.getUnion() != null)
			throw DriverErrors.create(393220, ErrorCategory.SQL, "Queries with JOIN or UNION are not supported.");
	}
}
