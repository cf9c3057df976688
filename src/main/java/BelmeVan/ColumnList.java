package BelmeVan;

import java.util.List;
import java.util.Vector;

/** The columns of a table, looked up by name without case. */
public class ColumnList extends Vector<ScriptParameter>
{
	public ColumnList(java.util.Collection<ScriptParameter> columns)
	{
		super(columns);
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
