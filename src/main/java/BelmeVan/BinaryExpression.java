/*
 * Joins two conditions with AND or OR and evaluates them per row in three-valued logic; the
 * constructor makes this node the parent of both sides, and the whole is constant only when both
 * sides are.
 */
package BelmeVan;

import java.util.Map;

/** Two conditions joined by AND or OR. */
public abstract class BinaryExpression extends Condition
{
	protected final Condition left;
	protected final LogicalOperator operator;
	protected final Condition right;

	protected BinaryExpression(Condition left, LogicalOperator operator, Condition right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
		left.setParent(this);
		right.setParent(this);
	}

	public Condition getLeft()
	{
		return left;
	}

	public Condition getRight()
	{
		return right;
	}

	public LogicalOperator getLogicalOperator()
	{
		return operator;
	}

	@Override
	public boolean isConstant()
	{
		return left.isConstant() && right.isConstant();
	}

	/** AND/OR of three-valued logic: FALSE decides AND, TRUE decides OR. */
	@Override
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
	{
		boolean and = operator == LogicalOperator.And;
		ExpressionResult l = left.evaluate(row, caseSensitive), r = right.evaluate(row, caseSensitive);
		// Both sides are always evaluated first; a deciding value beats undefined or null on the
		// other side, so AND of FALSE and UNDEFINED gives FALSE.
		if (isDeciding(l, and) || isDeciding(r, and))
			return ExpressionResult.of(!and);
		// Undefined outranks null, so OR of UNDEFINED and NULL gives undefined rather than empty.
		if (l.getType() == DataType.UNDEFINED || r.getType() == DataType.UNDEFINED)
			return ExpressionResult.undefined();
		// Reached only when no side decides; for example, AND of TRUE and NULL gives empty.
		if (l.isNull() || r.isNull())
			return ExpressionResult.empty();
		return ExpressionResult.of(and);
	}

	private static boolean isDeciding(ExpressionResult r, boolean and)
	{
		return r.getType() == DataType.BOOLEAN && r.asBoolean(false) != and;
	}

	@Override
	public String toString()
	{
		return "(" + left + " " + operator + " " + right + ")";
	}
}
