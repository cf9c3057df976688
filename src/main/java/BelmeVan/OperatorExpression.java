/*
 * Evaluates one arithmetic or concatenation node against a row: an undefined operand wins over a
 * null one, and numbers are computed as BigDecimal from the operands' formatted text.
 */
package BelmeVan;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Map;

/** An arithmetic operation (+, -, *, /, %) or a text concatenation (||). */
public class OperatorExpression extends Expression
{
	private final Expression left;
	private final String operator;
	private final Expression right;

	public OperatorExpression(Expression left, String operator, Expression right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
		// The parent link lets toString put parentheses around this node when it sits inside
		// another operator.
		left.setParent(this);
		right.setParent(this);
	}

	public Expression getLeft()
	{
		return left;
	}

	public String getOperator()
	{
		return operator;
	}

	public Expression getRight()
	{
		return right;
	}

	@Override
	public boolean isConstant()
	{
		return left.isConstant() && right.isConstant();
	}

	@Override
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
	{
		ExpressionResult l = left.evaluate(row, caseSensitive), r = right.evaluate(row, caseSensitive);
		if (l.getType() == DataType.UNDEFINED || r.getType() == DataType.UNDEFINED)
			return ExpressionResult.undefined();
		if (l.isNull() || r.isNull())
			return ExpressionResult.empty();
		if (operator.equals("||"))
			return ExpressionResult.of(l.format("") + r.format(""));
		// Both operands are parsed from their text, so a value that is not numeric makes the
		// BigDecimal constructor throw NumberFormatException.
		BigDecimal a = new BigDecimal(l.format("")), b = new BigDecimal(r.format(""));
		switch (operator)
		{
			case "+": return ExpressionResult.of(a.add(b));
			case "-": return ExpressionResult.of(a.subtract(b));
			case "*": return ExpressionResult.of(a.multiply(b));
			// Division rounds to 16 significant digits, so 1 / 3 gives 0.3333333333333333 and does
			// not throw on a result that never ends.
			case "/": return ExpressionResult.of(a.divide(b, MathContext.DECIMAL64));
			// Any other operator, including '%', falls through to remainder.
			default: return ExpressionResult.of(a.remainder(b));
		}
	}

	@Override
	public Object clone()
	{
		return new OperatorExpression((Expression) left.clone(), operator, (Expression) right.clone());
	}

	@Override
	public String toString()
	{
		String text = left + " " + operator + " " + right;
		return parent instanceof OperatorExpression ? "(" + text + ")" : text;
	}
}
