package BelmeVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Copies a column's properties into a list for a new column. */
public class ColumnPropertyBuilder
{
	/** The holder's properties as a list of names and values one after the other. */
	public static List copyProperties(PropertyHolder holder)
	{
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> e : holder.getProperties().entrySet())
		{
			list.add(e.getKey());
			list.add(e.getValue());
		}
		return list;
	}
}
