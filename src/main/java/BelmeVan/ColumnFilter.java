package BelmeVan;

import java.util.Hashtable;

/** The columns a query wants, by column name, with their metadata as the query gives it. */
public class ColumnFilter extends Hashtable<String, ScriptParameter>
{
	/** True when the query wants the column of the table. */
	public boolean accept(String tableName, String columnName)
	{
		return containsKey(columnName);
	}
}
