package BelmeVan;

import java.math.BigDecimal;

/**
 * Text and configuration helpers shared by the driver and its components.
 */
public class ConfigUtil
{
	/** True when the text is null or has no characters. */
	public static boolean isEmpty(String text)
	{
		return text == null || text.length() == 0;
	}

	public static boolean isNullOrEmpty(String text)
	{
		return isEmpty(text);
	}

	/** True when the text holds the part, ignoring case. */
	public static boolean includes(String text, String part)
	{
		return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
	}

	/** Replaces {0}, {1}... in the pattern with the arguments. */
	public static String format(String pattern, Object... args)
	{
		if (pattern == null || args == null)
			return pattern;
		String result = pattern;
		for (int i = 0; i < args.length; i++)
			result = result.replace("{" + i + "}", String.valueOf(args[i]));
		return result;
	}

	/** Reads an integer, 0 when the text is not a number. */
	public static int toInt(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** Resolves the escapes \n, \r, \t and \\ of a string value. */
	public static String transform(String text)
	{
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (ch == '\\' && i + 1 < text.length())
			{
				char next = text.charAt(++i);
				out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 't' ? '\t' : next);
			}
			else
				out.append(ch);
		}
		return out.toString();
	}

	/** The name a formatter is known by: its class name without "Formatter" or "Evaluator". */
	public static String nameOf(AttributeFormatter formatter)
	{
		return formatter.getClass().getSimpleName().replaceAll("(Formatter|Evaluator)$", "").toLowerCase();
	}

	/** Describes an error: its message, or its class name when it has none. */
	public static String describe(Exception e)
	{
		return e.getMessage() == null ? e.getClass().getName() : e.getMessage();
	}

	/** Formats a decimal without exponent. */
	public static String formatDecimal(BigDecimal value)
	{
		return value == null ? "" : value.toPlainString();
	}

	/** Waits on the lock for at most the given milliseconds; the caller holds the lock. */
	public static void waitFor(Object lock, int millis)
	{
		try
		{
			lock.wait(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Waits on the lock until it is notified; the caller holds the lock. */
	public static void waitForNotify(Object lock)
	{
		waitFor(lock, 0);
	}

	/** Reads "true"/"yes"/"1" as true and "false"/"no"/"0" as false; other text gives the default. */
	public static boolean toBoolean(String text, boolean defaultValue)
	{
		if (text == null)
			return defaultValue;
		String t = text.trim();
		if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("yes") || t.equals("1"))
			return true;
		if (t.equalsIgnoreCase("false") || t.equalsIgnoreCase("no") || t.equals("0"))
			return false;
		return defaultValue;
	}

	// SQL language helpers

	/** True when both texts are null or equal ignoring case. */
	public static boolean equalsIgnoreCase(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** Replaces every occurrence of the part in the text. */
	public static String replace(String text, String part, String replacement)
	{
		return text == null ? null : text.replace(part, replacement);
	}

	/** True for the characters a generated name keeps: letters, digits and underscore. */
	public static boolean isNameChar(char ch)
	{
		return Character.isLetterOrDigit(ch) || ch == '_';
	}

	/** True when the name built so far is the inline-function prefix "fn", whose following space is kept. */
	public static boolean skipsEscaping(String built)
	{
		return "fn".equalsIgnoreCase(built);
	}

	/** The decimal text of a number. */
	public static String intToString(int value)
	{
		return Integer.toString(value);
	}
}
