package BelmeVan;

import java.util.Hashtable;
import java.util.LinkedHashMap;

/** An item of a script: name/value attributes in the order they were set, names read without case. */
public class ItemData
{
	private final LinkedHashMap<String, String[]> attributes = new LinkedHashMap<String, String[]>();

	/** A copy of the item's attributes (deep or not, the values are text). */
	public static ItemData copy(ItemData item, boolean deep)
	{
		ItemData copy = new ItemData();
		copy.attributes.putAll(item.attributes);
		return copy;
	}

	/** The value of an attribute; a name without "#n" also reads "name#1". Null when not set. */
	public String getValue(String name)
	{
		String[] entry = attributes.get(name.toLowerCase());
		if (entry == null && name.indexOf('#') < 0)
		{
			entry = attributes.get(name.toLowerCase() + "#1");
		}
		return entry == null ? null : entry[1];
	}

	/** Sets an attribute, keeping its place when it is already set. */
	public void setValue(String name, String value)
	{
		attributes.put(name.toLowerCase(), new String[] { name, value });
	}

	/** Removes an attribute, or all of them for "*". */
	public void remove(String name)
	{
		if (name.equals("*"))
		{
			attributes.clear();
		}
		else
		{
			attributes.remove(name.toLowerCase());
		}
	}

	/** The names of the attributes as they were set, in their order. */
	public java.util.List<String> getNames()
	{
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (String[] entry : attributes.values())
		{
			names.add(entry[0]);
		}
		return names;
	}

	/** The attributes as a table of name to value. */
	public Hashtable<String, String> toHashtable()
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (String[] entry : attributes.values())
		{
			table.put(entry[0], entry[1] == null ? "" : entry[1]);
		}
		return table;
	}
}
