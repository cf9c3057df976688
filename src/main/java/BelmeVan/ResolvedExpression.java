package BelmeVan;

import java.util.List;

/** One side of a comparison resolved against the table: a column (with its filter key) or a value or list of values. */
public class ResolvedExpression
{
	/** The name the service knows the column by (its name property, else the column name). */
	public String filterKey;
	private ColumnInfo resolvedColumn;
	private String text;
	private List<String> values;

	/** Resolves to a column of the table. */
	public void setColumn(ColumnInfo column, String key)
	{
		this.resolvedColumn = column;
		this.text = column.getName();
		this.filterKey = key;
	}

	/** Resolves to a value; values holds the items of an IN list. */
	public void setValue(String text, List<String> values)
	{
		this.text = text;
		this.values = values;
	}

	public ColumnInfo getResolvedColumn()
	{
		return resolvedColumn;
	}

	/** The column name, or the value as text. */
	public String getText()
	{
		return text;
	}

	public List<String> getValues()
	{
		return values;
	}
}
