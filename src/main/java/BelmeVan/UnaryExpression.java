package BelmeVan;

import java.util.Map;

/** NOT over a condition. */
public class UnaryExpression extends Condition
{
	private final Expression operand;

	public UnaryExpression(Expression operand)
	{
		this.operand = operand;
		operand.setParent(this);
	}

	public Expression getOperand()
	{
		return operand;
	}

	@Override
	public boolean isConstant()
	{
		return operand.isConstant();
	}

	@Override
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
	{
		return operand.evaluate(row, caseSensitive).not();
	}

	@Override
	public Object clone()
	{
		return new UnaryExpression((Expression) operand.clone());
	}

	@Override
	public String toString()
	{
		return "NOT " + operand;
	}
}
