/*
 * A constant in a condition tree: evaluate returns the stored result whatever the row, and
 * toString writes it back as SQL.
 */
package BelmeVan;

import java.util.Map;

/** A constant value: text, number, TRUE, FALSE or NULL. */
public abstract class LiteralExpression extends Condition
{
	protected final ExpressionResult value;

	protected LiteralExpression(ExpressionResult value)
	{
		this.value = value;
	}

	@Override
	public boolean isConstant()
	{
		return true;
	}

	@Override
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
	{
		return value;
	}

	@Override
	public String toString()
	{
		// Strings are quoted with their single quotes doubled, so it's becomes 'it''s'.
		return value.getType() == DataType.STRING ? "'" + value.format("").replace("'", "''") + "'" : value.toString();
	}
}
