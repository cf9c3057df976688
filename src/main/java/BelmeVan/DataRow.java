package BelmeVan;

import java.util.Hashtable;

/** A row of a result: values by column name. */
public class DataRow
{
	private Hashtable<String, String> values = new Hashtable<String, String>();

	/** The value of the column, or null. */
	public String getValue(String name)
	{
		return values.get(name);
	}

	/** Sets the value of the column; a null value removes it. */
	public void setValue(String name, String value)
	{
		if (value == null)
			values.remove(name);
		else
			values.put(name, value);
	}
}
