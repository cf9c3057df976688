/*
 * Exposes column metadata as a script result with a fixed set of columns. The column list built
 * from NAMES and TYPES is handed to ScriptObject together with a row list. The constructor also
 * keeps its own handle on that same list, which addRow appends each record's values to and
 * getRowCount counts.
 */
package BelmeVan;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/** The metadata of columns as a result: one MetadataRecord per row. */
public class MetadataRowSet extends ScriptObject
{
	/**
	 * NAMES and TYPES are parallel and follow the order of MetadataRecord's values, so a column
	 * added to one must be added to the other and to the record at the same place.
	 */
	private static final String[] NAMES = { "Ordinal", "CatalogName", "SchemaName", "BaseTableName", "TableName", "ColumnName",
		"ColumnLabel", "DataType", "DataTypeName", "SubType", "Length", "NumericScale", "NumericPrecisionRadix", "IsKey",
		"IsRequired", "IsHidden", "IsNullable", "IsSearchable", "IsAutoIncrement", "IsReadOnly", "Description", "DefaultValue", "Values" };
	private static final int[] TYPES = { Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
		Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.BOOLEAN,
		Types.BOOLEAN, Types.BOOLEAN, Types.BOOLEAN, Types.BOOLEAN, Types.BOOLEAN, Types.BOOLEAN, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };

	private List<Object[]> rows;

	/** An empty row set. */
	public MetadataRowSet()
	{
		this(new ArrayList<Object[]>());
	}

	private MetadataRowSet(List<Object[]> rows)
	{
		super(columns(), rows);
		this.rows = rows;
	}

	/** Adds the record as the last row. */
	public void addRow(MetadataRecord record)
	{
		rows.add(record.values);
	}

	/** The number of records added. */
	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	private static ScriptParameter[] columns()
	{
		ScriptParameter[] columns = new ScriptParameter[NAMES.length];
		for (int i = 0; i < NAMES.length; i++)
			columns[i] = new ScriptParameter("sys_tablecolumns", "", NAMES[i], "", TYPES[i], TYPES[i] == Types.VARCHAR ? 2000 : 0);
		return columns;
	}
}
