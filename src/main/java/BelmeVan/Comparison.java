package BelmeVan;

/** A comparison condition as the parser builds it. */
public class Comparison extends ComparisonExpression
{
	/** A condition that is always FALSE. */
	public static final Comparison FALSE_CONDITION = new Comparison(new Literal(ExpressionResult.trueValue()),
		ComparisonOperator.EQUAL, "=", new Literal(ExpressionResult.of(Boolean.FALSE)));

	public Comparison(Expression left, ComparisonOperator operator, String operatorText, Expression right)
	{
		super(left, operator, operatorText, right);
	}

	@Override
	public Object clone()
	{
		return new Comparison((Expression) left.clone(), operator, operatorText, (Expression) right.clone());
	}
}
