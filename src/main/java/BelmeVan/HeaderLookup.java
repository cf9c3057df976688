package BelmeVan;

import java.util.Vector;

/** Finds a header's value among the headers HeaderParser read. */
public class HeaderLookup
{
	/** The value of the first header with the name (any case), or "" when there is none. */
	public static String get(Vector headers, String name)
	{
		for (Object item : headers)
		{
			String[] header = (String[]) item;
			if (header[0].equalsIgnoreCase(name))
				return header[1];
		}
		return "";
	}
}
