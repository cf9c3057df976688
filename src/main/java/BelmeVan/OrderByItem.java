/*
 * Holds one ORDER BY sort key, an expression and whether it sorts descending; clone copies the
 * expression by its own clone and keeps the direction.
 */
package BelmeVan;

/** An ORDER BY item: an expression and its direction. */
public class OrderByItem implements DeepCloneable
{
	private final Expression expression;
	private final boolean descending;

	public OrderByItem(Expression expression, boolean descending)
	{
		this.expression = expression;
		this.descending = descending;
	}

	public Expression getExpression()
	{
		return expression;
	}

	public boolean isDescending()
	{
		return descending;
	}

	@Override
	public Object clone()
	{
		return new OrderByItem((Expression) expression.clone(), descending);
	}
}
