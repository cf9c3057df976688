package BelmeVan;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** A date and time that can be moved by days, months and years and formatted with .NET-style patterns. */
public class DateTimeValue implements Cloneable
{
	private LocalDateTime value;

	public DateTimeValue(LocalDateTime value)
	{
		this.value = value;
	}

	/** The current local date and time. */
	public static DateTimeValue now()
	{
		return new DateTimeValue(LocalDateTime.now());
	}

	/** The date and time of the epoch milliseconds, in UTC when utc is true, else in the local zone. */
	public static DateTimeValue fromTime(long millis, boolean utc)
	{
		return new DateTimeValue(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), utc ? ZoneOffset.UTC : ZoneId.systemDefault()));
	}

	/** Parses the text with the pattern; throws when it does not match. */
	public static DateTimeValue parse(String text, String pattern) throws ReportException
	{
		try
		{
			return new DateTimeValue(LocalDateTime.parse(text, formatter(pattern)));
		}
		catch (Exception e)
		{
			throw ReportErrorFactory.createFormatted(0, "Invalid date time '{0}' for the format {1}.", text, pattern);
		}
	}

	/**
	 * Parses an ISO date (2024-01-31) or date and time (2024-01-31T10:30:00); strict takes only the date and time
	 * form, startOfDay keeps the date only. Raises a SQL error for other text.
	 */
	public static DateTimeValue parse(String text, boolean strict, boolean startOfDay) throws DriverException
	{
		try
		{
			LocalDateTime parsed = !strict && text.trim().length() <= 10
					? java.time.LocalDate.parse(text.trim()).atStartOfDay() : LocalDateTime.parse(text.trim());
			return new DateTimeValue(startOfDay ? parsed.toLocalDate().atStartOfDay() : parsed);
		}
		catch (Exception e)
		{
			throw DriverErrors.create(393220, ErrorCategory.SQL, "Invalid date '{0}'. Dates are written yyyy-MM-dd.", text);
		}
	}

	/** The date (yyyy-MM-dd) of an ISO date and time text. */
	public static String normalize(String text)
	{
		return text.length() > 10 ? text.substring(0, 10) : text;
	}

	private static DateTimeFormatter formatter(String pattern)
	{
		return DateTimeFormatter.ofPattern(pattern.replace("fff", "SSS"));
	}

	/** Milliseconds since the epoch, reading this value as UTC. */
	public long getTime()
	{
		return value.toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	/** The same instant count as getTime, for comparing two values. */
	public long getTicks()
	{
		return getTime();
	}

	public void addDays(int days)
	{
		value = value.plusDays(days);
	}

	public void addMonths(int months)
	{
		value = value.plusMonths(months);
	}

	public void addYears(int years)
	{
		value = value.plusYears(years);
	}

	public int getDayOfYear()
	{
		return value.getDayOfYear();
	}

	public int getDayOfMonth()
	{
		return value.getDayOfMonth();
	}

	/** The month, 1 to 12. */
	public int getMonth()
	{
		return value.getMonthValue();
	}

	/** The quarter, 1 to 4. */
	public int getQuarter()
	{
		return (value.getMonthValue() + 2) / 3;
	}

	/** The day of the week, 0 for Sunday to 6 for Saturday. */
	public int getDayOfWeek()
	{
		DayOfWeek day = value.getDayOfWeek();
		return day.getValue() % 7;
	}

	/** Formats with the pattern ("fff" stands for milliseconds). */
	public String format(String pattern)
	{
		return value.format(formatter(pattern));
	}

	@Override
	public Object clone()
	{
		return new DateTimeValue(value);
	}
}
