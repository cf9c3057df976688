package BelmeVan;

import java.io.File;

/** File path helpers. */
public class PathUtil
{
	/** The name inside the directory; the name alone when the directory is "". */
	public static String combine(String dir, String name)
	{
		if (dir == null || dir.length() == 0)
			return name;
		return new File(dir, name).getPath();
	}
}
