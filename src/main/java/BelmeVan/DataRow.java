package BelmeVan;

import java.util.Hashtable;
import java.util.Vector;

/** A row of named values; a name may hold several values (the items of an array). Names are case-insensitive. */
public class DataRow
{
	private final Hashtable<String, Vector<String>> values = new Hashtable<String, Vector<String>>();
	private final Vector<String> names = new Vector<String>();
	private boolean inherit = true;

	/** The first value of the name, or null. */
	public String getValue(String name)
	{
		return getValue(name, 0);
	}

	/** The value at the index of the name, or null. */
	public String getValue(String name, int index)
	{
		Vector<String> list = values.get(name.toLowerCase());
		return (list == null || index >= list.size()) ? null : list.get(index);
	}

	/** Sets the single value of the name. */
	public void setValue(String name, String value)
	{
		Vector<String> list = values.get(name.toLowerCase());
		if (list != null)
			list.clear();
		addValue(name, value);
	}

	/** Adds a value to the name's values. */
	public void addValue(String name, String value)
	{
		String key = name.toLowerCase();
		if (!values.containsKey(key))
		{
			values.put(key, new Vector<String>());
			names.add(name);
		}
		values.get(key).add(value == null ? "" : value);
	}

	/** The names in the order they were set. */
	public Vector<String> getNames()
	{
		return names;
	}

	/** The first value of each name. */
	public Hashtable<String, String> getAttributes()
	{
		Hashtable<String, String> result = new Hashtable<String, String>();
		for (String name : names)
			result.put(name, getValue(name));
		return result;
	}

	public void setInherit(boolean inherit)
	{
		this.inherit = inherit;
	}

	/** Removes every value. */
	public void clear()
	{
		values.clear();
		names.clear();
	}
}
