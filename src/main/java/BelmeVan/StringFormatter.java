package BelmeVan;

/**
 * A text buffer: set, append, search, replace and delete, and static printf-style formatting.
 */
public class StringFormatter
{
	private StringBuilder text = new StringBuilder();

	/** Formats the arguments as String.format does. */
	public static String format(String pattern, Object... args)
	{
		return String.format(pattern, args);
	}

	public void set(String value)
	{
		text.setLength(0);
		if (value != null)
			text.append(value);
	}

	public void setText(String value)
	{
		set(value);
	}

	public String getText()
	{
		return text.toString();
	}

	public void append(String value)
	{
		text.append(value);
	}

	public boolean contentEquals(String value)
	{
		return value != null && value.contentEquals(text);
	}

	public int lastIndexOf(char ch)
	{
		return text.lastIndexOf(String.valueOf(ch));
	}

	/** Deletes the characters before the index. */
	public void deleteBefore(int index)
	{
		text.delete(0, index);
	}

	/** Replaces every occurrence of the text. */
	public void replaceAll(String from, String to)
	{
		set(getText().replace(from, to));
	}

	@Override
	public String toString()
	{
		return getText();
	}
}
