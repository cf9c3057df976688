package BelmeVan;

import java.util.Vector;

/** Reads the "name=value" parameters of a MIME header; values may be quoted. */
public class HeaderParams
{
	/** Splits "a=1; b=\"x;y\"" into {name, value} pairs, unquoting quoted values. */
	public static Vector split(String params)
	{
		Vector result = new Vector();
		int i = 0;
		int len = params.length();
		while (i < len)
		{
			int eq = params.indexOf('=', i);
			int semi = params.indexOf(';', i);
			if (eq < 0 || (semi >= 0 && semi < eq))
			{
				i = semi < 0 ? len : semi + 1;
				continue;
			}
			String name = params.substring(i, eq).trim();
			StringBuilder value = new StringBuilder();
			i = eq + 1;
			while (i < len && params.charAt(i) == ' ')
				i++;
			if (i < len && params.charAt(i) == '"')
			{
				for (i++; i < len && params.charAt(i) != '"'; i++)
				{
					if (params.charAt(i) == '\\' && i + 1 < len)
						i++;
					value.append(params.charAt(i));
				}
				int end = params.indexOf(';', i);
				i = end < 0 ? len : end + 1;
			}
			else
			{
				int end = params.indexOf(';', i);
				if (end < 0)
					end = len;
				value.append(params.substring(i, end).trim());
				i = end + 1;
			}
			result.add(new String[] { name, value.toString() });
		}
		return result;
	}

	/** The value of the parameter with the name (any case), or "" when there is none. */
	public static String find(Vector params, String name)
	{
		return HeaderLookup.get(params, name);
	}
}
