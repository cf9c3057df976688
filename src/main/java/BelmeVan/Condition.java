package BelmeVan;

/** An expression giving TRUE, FALSE or NULL. */
public abstract class Condition extends Expression
{
	/** Lets the visitor see this condition. */
	public void accept(StatementVisitor visitor) throws Exception
	{
		visitor.visitCondition(this);
	}
}
