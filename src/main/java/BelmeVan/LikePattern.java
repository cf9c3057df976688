package BelmeVan;

/** Reads a LIKE pattern: whether it is a plain contains search ('%text%'). */
public class LikePattern
{
	/** The kinds of LIKE pattern the service can take. */
	public enum Kind { Contains, Other }

	/** Contains for '%text%' where the text has no further wildcard; Other for every other pattern. */
	public static Kind classify(String pattern)
	{
		if (pattern != null && pattern.length() >= 2 && pattern.startsWith("%") && pattern.endsWith("%")
				&& strip(pattern).indexOf('%') < 0 && strip(pattern).indexOf('_') < 0)
			return Kind.Contains;
		return Kind.Other;
	}

	/** The pattern without its leading and trailing '%'. */
	public static String strip(String pattern)
	{
		int start = pattern.startsWith("%") ? 1 : 0;
		int end = pattern.endsWith("%") && pattern.length() > start ? pattern.length() - 1 : pattern.length();
		return pattern.substring(start, end);
	}
}
