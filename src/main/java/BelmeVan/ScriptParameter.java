/*
 * Holds one column's metadata in package-visible fields with defaults, plus a case-insensitive
 * property table. Every constructor chains down to the six-argument one, which also sets the label
 * to the name, the type name from the java.sql.Types code, and the precision to the column size.
 * The fuller constructors then set the flags and merge properties through putAll. The copy
 * constructor rebuilds from the source's fields, so columnLabel, precision and typeName are
 * derived again, and baseTable, baseColumn, foreignKey and unique keep their defaults. Several
 * getters are aliases that return the same field.
 */
package BelmeVan;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Column metadata: the column's place, type and flags, and its script properties
 * (other:isdimension, other:metricname...), looked up without regard to case.
 */
public class ScriptParameter implements ColumnInfo, ParameterDefinition, PropertyHolder
{
	/**
	 * -1 marks a column that was given no place; only the fuller constructors set it.
	 */
	int ordinal = -1;
	String catalog = "";
	String schema = "";
	String table = "";
	String baseTable = "";
	String baseColumn = "";
	String columnName = "";
	String columnLabel = "";
	int dataType = java.sql.Types.VARCHAR;
	String typeName = "";
	int subType;
	int columnSize;
	int precision;
	int scale;
	int radix;
	boolean key;
	boolean required;
	boolean hidden;
	/**
	 * Columns are nullable and searchable unless a fuller constructor passes false.
	 */
	boolean nullable = true;
	boolean searchable = true;
	boolean autoIncrement;
	boolean readOnly;
	boolean unique;
	String foreignKey = "";
	String description = "";
	String defaultValue;
	/**
	 * Keys are stored lower-cased by setProperty, so each read and write ignores case.
	 */
	Hashtable<String, String> properties = new Hashtable<String, String>();

	/** A column of the table, with its type and size. */
	public ScriptParameter(String table, String schema, String columnName, String description, int dataType, int columnSize)
	{
		this.table = table;
		this.schema = schema;
		this.columnName = columnName;
		// The label always starts as the column name; no constructor takes a separate label.
		this.columnLabel = columnName;
		this.description = description;
		this.dataType = dataType;
		this.typeName = JdbcTypes.nameOf(dataType);
		this.columnSize = columnSize;
		// Precision is the column size here; no constructor sets it apart.
		this.precision = columnSize;
	}

	/** A column with all its flags; properties may be null. */
	public ScriptParameter(int ordinal, String catalog, String schema, String table, String columnName, int dataType, int subType,
		int columnSize, int decimalDigits, int radix, boolean key, boolean required, boolean hidden, boolean nullable,
		boolean searchable, boolean autoIncrement, boolean readOnly, String description, String defaultValue, Hashtable properties)
	{
		this(table, schema, columnName, description, dataType, columnSize);
		this.ordinal = ordinal;
		this.catalog = catalog;
		this.subType = subType;
		// The decimal digits are kept as the scale, which is why getScale and getDecimalDigits
		// return the same value.
		this.scale = decimalDigits;
		this.radix = radix;
		this.key = key;
		this.required = required;
		this.hidden = hidden;
		this.nullable = nullable;
		this.searchable = searchable;
		this.autoIncrement = autoIncrement;
		this.readOnly = readOnly;
		this.defaultValue = defaultValue;
		// Properties are merged after the fields are set; a null table matches neither branch of
		// putAll and adds nothing.
		putAll(properties);
	}

	/** A column with all its flags and no sub type; properties may be null. */
	public ScriptParameter(int ordinal, String catalog, String schema, String table, String columnName, int dataType,
		int columnSize, int decimalDigits, int radix, boolean key, boolean required, boolean hidden, boolean nullable,
		boolean searchable, boolean autoIncrement, boolean readOnly, String description, String defaultValue, Hashtable properties)
	{
		this(ordinal, catalog, schema, table, columnName, dataType, 0, columnSize, decimalDigits, radix, key, required, hidden,
			nullable, searchable, autoIncrement, readOnly, description, defaultValue, properties);
	}

	/** A copy of the column with more properties. */
	public ScriptParameter(ScriptParameter from, Hashtable properties)
	{
		this(from.ordinal, from.catalog, from.schema, from.table, from.columnName, from.dataType, from.subType, from.columnSize,
			from.scale, from.radix, from.key, from.required, from.hidden, from.nullable, from.searchable, from.autoIncrement,
			from.readOnly, from.description, from.defaultValue, from.properties);
		// The extra properties are put after the copied ones, so a same-named key, in any case,
		// replaces the copied value.
		putAll(properties);
	}

	/** Adds name/value properties: a Hashtable, or a List of names and values one after the other. */
	void putAll(Object more)
	{
		if (more instanceof Hashtable)
		{
			Hashtable table = (Hashtable) more;
			for (Enumeration e = table.keys(); e.hasMoreElements();)
			{
				Object name = e.nextElement();
				setProperty(String.valueOf(name), String.valueOf(table.get(name)));
			}
		}
		else if (more instanceof List)
		{
			List list = (List) more;
			// Items are taken in name/value pairs; an odd last item has no value and is skipped,
			// e.g. ["a","1","b"] adds only a=1.
			for (int i = 0; i + 1 < list.size(); i += 2)
				setProperty(String.valueOf(list.get(i)), String.valueOf(list.get(i + 1)));
		}
	}

	public void setProperty(String name, String value)
	{
		// The value must not be null, because Hashtable rejects null values.
		properties.put(name.toLowerCase(), value);
	}

	/** The property's value, or null. */
	public String getProperty(String name)
	{
		// Lower-casing the lookup name matches it to the stored key, e.g. "Other:IsDimension"
		// finds "other:isdimension".
		return properties.get(name.toLowerCase());
	}

	public String getAttribute(String name)
	{
		return getProperty(name);
	}

	public Hashtable<String, String> getProperties()
	{
		return properties;
	}

	public String getName()
	{
		return columnName;
	}

	/** True when the column's values are path values that the service takes without their prefix. */
	public boolean hasPrefixedValues()
	{
		// The mixed-case name works because getProperty lower-cases it; false is the default
		// handed over when the property is absent.
		return ConfigUtil.toBoolean(getProperty("other:isPathParameter"), false);
	}

	public int getOrdinal() { return ordinal; }
	public String getCatalog() { return catalog; }
	public String getSchema() { return schema; }
	public String getTable() { return table; }
	public String getTableName() { return table; }
	public String getBaseTable() { return baseTable; }
	public String getBaseColumn() { return baseColumn; }
	public String getColumnName() { return columnName; }
	public String getColumnLabel() { return columnLabel; }
	public int getDataType() { return dataType; }
	public String getTypeName() { return typeName; }
	public int getSubType() { return subType; }
	public int getColumnSize() { return columnSize; }
	public int getPrecision() { return precision; }
	public int getScale() { return scale; }
	public int getDecimalDigits() { return scale; }
	public int getRadix() { return radix; }
	public boolean isKey() { return key; }
	public boolean getPrimaryKey() { return key; }
	public boolean isRequired() { return required; }
	public boolean isHidden() { return hidden; }
	public boolean isNullable() { return nullable; }
	public boolean allowsNull() { return nullable; }
	public boolean isSearchable() { return searchable; }
	public boolean isAutoIncrement() { return autoIncrement; }
	public boolean getAutoIncrement() { return autoIncrement; }
	public boolean isReadOnly() { return readOnly; }
	public boolean getReadOnly() { return readOnly; }
	public boolean getUnique() { return unique; }
	public String getForeignKey() { return foreignKey; }
	public String getDescription() { return description; }
	public String getDefaultValue() { return defaultValue; }
}
