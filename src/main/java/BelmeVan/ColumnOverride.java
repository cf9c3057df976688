package BelmeVan;

/** A column's type, size, scale or nullability as the settings give them, over what the result says (empty texts change nothing). */
public class ColumnOverride
{
	public String columnName;
	public String dataType;
	public String size;
	public String scale;
	public boolean allowNull;

	public ColumnOverride(String columnName, String dataType, String size, String scale, boolean allowNull)
	{
		this.columnName = columnName;
		this.dataType = dataType;
		this.size = size;
		this.scale = scale;
		this.allowNull = allowNull;
	}
}
