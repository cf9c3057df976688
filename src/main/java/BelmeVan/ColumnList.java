package BelmeVan;

import java.util.List;
import java.util.Vector;

/** The columns of a table (its attr columns, then its inputs as pseudo columns), looked up by name without case. */
public class ColumnList extends Vector<ScriptParameter>
{
	/** Reads the columns and inputs of a table script's info. */
	public static ColumnList fromInfo(InfoTag info) throws ReportException
	{
		ColumnList list = new ColumnList();
		String table = info.getTable().getValue("title");
		for (ItemData item : info.getColumns())
		{
			list.add(toColumn(table, item, false));
		}
		for (ItemData item : info.getInputs())
		{
			list.add(toColumn(table, item, true));
		}
		return list;
	}

	private static ScriptParameter toColumn(String table, ItemData item, boolean pseudo)
	{
		ScriptParameter column = new ScriptParameter(table, "AdobeAnalytics", item.getValue("name"),
				ConfigUtil.firstNonEmpty(item.getValue("desc"), item.getValue("description")),
				java.sql.Types.VARCHAR, ConfigUtil.toInt(item.getValue("columnsize"), 2000));
		for (String name : item.toHashtable().keySet())
		{
			column.setProperty(name, item.getValue(name));
		}
		if (pseudo)
		{
			column.setProperty("isPseudoColumn", "true");
		}
		return column;
	}

	public List<ScriptParameter> getColumns()
	{
		return this;
	}

	/** The column of that name; raises when the table has none. */
	public ScriptParameter getColumn(String name) throws DriverException
	{
		for (ScriptParameter column : this)
		{
			if (column.getName().equalsIgnoreCase(name))
			{
				return column;
			}
		}
		throw DriverErrors.create(393221, ErrorCategory.SQL, "Column not found: " + name + ".");
	}
}
