package BelmeVan;

import java.util.Vector;

/** Splits a MIME header block into its headers, joining folded lines. */
public class HeaderParser
{
	/** Adds each header of the block to the vector as a {name, value} pair. */
	public static void parse(Vector headers, String header)
	{
		String[] lines = header.split("\r?\n");
		for (String line : lines)
		{
			if (line.length() == 0)
				continue;
			if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && headers.size() > 0)
			{
				String[] last = (String[]) headers.lastElement();
				last[1] = last[1] + " " + line.trim();
				continue;
			}
			int colon = line.indexOf(':');
			if (colon > 0)
				headers.add(new String[] { line.substring(0, colon).trim(), line.substring(colon + 1).trim() });
		}
	}
}
