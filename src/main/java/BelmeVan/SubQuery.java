package BelmeVan;

/** A SELECT in parentheses inside another statement. */
public class SubQuery implements DeepCloneable
{
	private final SelectQuery statement;

	public SubQuery(SelectQuery statement)
	{
		this.statement = statement;
	}

	public SelectQuery getStatement()
	{
		return statement;
	}

	/** Lets the visitor see the subquery's parts. */
	public void accept(StatementVisitor visitor) throws Exception
	{
		statement.accept(visitor);
	}

	@Override
	public Object clone()
	{
		return new SubQuery((SelectQuery) statement.clone());
	}
}
