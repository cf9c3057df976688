/*
 * Holds the items of a value list, counts the list constant only when every item is, copies it
 * through the list's own clone, and prints the items comma-separated inside parentheses.
 */
package BelmeVan;

/** The parenthesized list of values of IN. */
public class ExpressionList extends Expression
{
	private final CloneableList<Expression> items;

	public ExpressionList(CloneableList<Expression> items)
	{
		this.items = items;
	}

	public CloneableList<Expression> getItems()
	{
		return items;
	}

	@Override
	public boolean isConstant()
	{
		for (Expression item : items)
			if (!item.isConstant())
				return false;
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object clone()
	{
		return new ExpressionList((CloneableList<Expression>) items.clone());
	}

	@Override
	public String toString()
	{
		return "(" + String.join(", ", items.stream().map(String::valueOf).toArray(String[]::new)) + ")";
	}
}
