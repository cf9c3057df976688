package BelmeVan;

import java.sql.Types;
import java.text.SimpleDateFormat;

/** The patterns of dates, times and timestamps written as text. */
public class DefaultFormat
{
	/** The driver's patterns. */
	public static final DefaultFormat INSTANCE = new DefaultFormat();

	public String datePattern = "yyyy-MM-dd";
	public String timePattern = "HH:mm:ss";
	public String timestampPattern = "yyyy-MM-dd HH:mm:ss";

	/** A copy that can be changed without changing this format. */
	public DefaultFormat copy()
	{
		DefaultFormat format = new DefaultFormat();
		format.datePattern = datePattern;
		format.timePattern = timePattern;
		format.timestampPattern = timestampPattern;
		return format;
	}

	/** Writes the date, time or timestamp value with the pattern of its type. */
	public String format(java.util.Date value)
	{
		return new SimpleDateFormat(patternOf(value instanceof java.sql.Date ? Types.DATE : value instanceof java.sql.Time ? Types.TIME : Types.TIMESTAMP)).format(value);
	}

	/** Reads text with the pattern of the type (DATE, TIME or TIMESTAMP). */
	public java.util.Date parse(String text, int dataType) throws Exception
	{
		long time = new SimpleDateFormat(patternOf(dataType)).parse(text.trim()).getTime();
		if (dataType == Types.DATE)
			return new java.sql.Date(time);
		if (dataType == Types.TIME)
			return new java.sql.Time(time);
		return new java.sql.Timestamp(time);
	}

	private String patternOf(int dataType)
	{
		return dataType == Types.DATE ? datePattern : dataType == Types.TIME ? timePattern : timestampPattern;
	}
}
