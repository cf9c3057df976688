package BelmeVan;

import java.util.List;

/** Column metadata made from another column with some of its parts changed. */
public class ColumnDescriptor extends ScriptParameter
{
	/** A column with every part given; properties are names and values one after the other. */
	public ColumnDescriptor(String catalog, String schema, String table, String baseTable, String baseColumn, String columnName,
		String columnLabel, int dataType, String typeName, int size, int precision, int scale, String defaultValue,
		boolean autoIncrement, boolean readOnly, boolean primaryKey, boolean unique, boolean allowNull, String foreignKey,
		String description, int ordinal, List properties)
	{
		super(table, schema, columnName, description, dataType, size);
		this.catalog = catalog;
		this.baseTable = baseTable;
		this.baseColumn = baseColumn;
		this.columnLabel = columnLabel;
		this.typeName = typeName;
		this.precision = precision;
		this.scale = scale;
		this.defaultValue = defaultValue;
		this.autoIncrement = autoIncrement;
		this.readOnly = readOnly;
		this.key = primaryKey;
		this.unique = unique;
		this.nullable = allowNull;
		this.foreignKey = foreignKey;
		this.ordinal = ordinal;
		putAll(properties);
	}
}
