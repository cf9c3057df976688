package BelmeVan;

/** A filter sent to the service: the value, the operator and the column's metadata. */
public class FilterValue
{
	private final String value;
	private final ComparisonOperator operator;
	private final ColumnInfo column;

	public FilterValue(String name, String value, ComparisonOperator operator, ColumnInfo column)
	{
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public String getValue()
	{
		return value;
	}

	public ComparisonOperator getOperator()
	{
		return operator;
	}

	/** The column filtered on; null for parameters that are not columns. */
	public ColumnInfo getColumn()
	{
		return column;
	}
}
