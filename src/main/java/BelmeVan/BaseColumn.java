package BelmeVan;

import java.util.Map;

/** A column: its id, the name it is shown under, and its value expression when it has one. */
public abstract class BaseColumn extends NamedExpression implements ColumnSelectItem
{
	protected BaseColumn(String id, String name, boolean explicitName)
	{
		super(id, name, explicitName);
	}

	/** The column's id (its name in the table). */
	public String getId()
	{
		return super.getName();
	}

	/** The name the column is shown under. */
	@Override
	public String getName()
	{
		return getChildName();
	}

	/** True when the shown name was given. */
	public boolean hasExplicitName()
	{
		return hasChildName();
	}

	/** The column's value expression, or null. */
	public abstract BaseTask getDataType();

	/** True when the value expression gives a value without a row. */
	public abstract boolean hasDefault();

	/** True when the value expression is NULL. */
	public abstract boolean isNullValue();

	/** True when the column answers to the name. */
	public abstract boolean matchesName(String name);

	/** True when the column is left out of SELECT *. */
	public abstract boolean isHidden();

	/** The value of the column when it has none. */
	public abstract ExpressionResult getEmptyValue();

	/** The table or alias that qualifies the column, or null. */
	public abstract ColumnGroup getParent();

	@Override
	public ColumnGroup getScope()
	{
		return getParent();
	}

	/** The value expression's value, else the row's value of the column id (undefined when absent). */
	@Override
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
	{
		if (getDataType() != null)
			return getDataType().evaluate(row, caseSensitive);
		for (Map.Entry<String, Object> e : row.entrySet())
			if (e.getKey().equalsIgnoreCase(getId()))
				return ExpressionResult.of(e.getValue());
		return ExpressionResult.undefined();
	}

	@Override
	public void accept(StatementVisitor visitor) throws Exception
	{
		visitor.visitSelectItem(this);
	}

	@Override
	public String toString()
	{
		return getParent() == null ? getId() : getParent().getName() + "." + getId();
	}
}
