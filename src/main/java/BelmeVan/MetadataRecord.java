package BelmeVan;

/** One row of column metadata, its values in the order of MetadataRowSet's columns. */
public class MetadataRecord
{
	final Object[] values;

	/** A column's metadata row; tableName is the table the column is read from, groupName the table the query sees it in. */
	public MetadataRecord(int ordinal, String catalog, String schema, String tableName, String groupName, String columnName,
		String columnLabel, int dataType, int subType, int columnSize, int decimalDigits, int radix, boolean key,
		boolean required, boolean hidden, boolean nullable, boolean searchable, boolean autoIncrement, boolean readOnly,
		String description, String defaultValue, String values)
	{
		this.values = new Object[] { ordinal, catalog, schema, tableName, groupName, columnName, columnLabel, dataType,
			JdbcTypes.nameOf(dataType), subType, columnSize, decimalDigits, radix, key, required, hidden, nullable, searchable,
			autoIncrement, readOnly, description, defaultValue, values };
	}
}
