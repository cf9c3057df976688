package BelmeVan;

/** Two conditions joined by AND or OR, as the parser builds them. */
public class CompoundCondition extends BinaryExpression
{
	public CompoundCondition(Condition left, LogicalOperator operator, Condition right)
	{
		super(left, operator, right);
	}

	@Override
	public Object clone()
	{
		return new CompoundCondition((Condition) left.clone(), operator, (Condition) right.clone());
	}
}
