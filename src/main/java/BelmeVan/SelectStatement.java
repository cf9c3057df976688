package BelmeVan;

/** A SELECT statement (the same thing as SelectQuery). */
public class SelectStatement extends SelectQuery
{
	public SelectStatement(StatementContext context)
	{
		super(context);
	}
}
