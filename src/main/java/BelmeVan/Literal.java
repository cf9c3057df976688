package BelmeVan;

/** A constant value as the parser builds it. */
public class Literal extends LiteralExpression
{
	public Literal(ExpressionResult value)
	{
		super(value);
	}

	@Override
	public Object clone()
	{
		return new Literal(value);
	}
}
