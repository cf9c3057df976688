/*
 * Maps a severity index to its name; indexes outside 0..3 give "Unknown(n)" instead of failing.
 */
package BelmeVan;

/** The names of error severities. */
public class SeverityNames
{
	private static final String[] NAMES = { "Info", "Warning", "Error", "Fatal" };

	public static String nameOf(int severity)
	{
		return severity >= 0 && severity < NAMES.length ? NAMES[severity] : "Unknown(" + severity + ")";
	}
}
