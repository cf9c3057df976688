package BelmeVan;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats the current time. */
public class TimestampFormatter
{
	/** The current time in the given SimpleDateFormat pattern. */
	public static String format(String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The current time as yyyy-MM-dd HH:mm:ss.SSS. */
	public static String now()
	{
		return format("yyyy-MM-dd HH:mm:ss.SSS");
	}
}
