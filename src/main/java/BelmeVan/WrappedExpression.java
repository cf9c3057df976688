package BelmeVan;

import java.util.Map;

/** A condition written in parentheses under NOT. */
public class WrappedExpression extends Condition
{
	private final Expression inner;

	public WrappedExpression(Expression inner)
	{
		this.inner = inner;
		inner.setParent(this);
	}

	public Expression getInner()
	{
		return inner;
	}

	@Override
	public boolean isConstant()
	{
		return inner.isConstant();
	}

	@Override
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
	{
		return inner.evaluate(row, caseSensitive);
	}

	@Override
	public Object clone()
	{
		return new WrappedExpression((Expression) inner.clone());
	}

	@Override
	public String toString()
	{
		return "(" + inner + ")";
	}
}
