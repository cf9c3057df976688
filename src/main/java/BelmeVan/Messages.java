package BelmeVan;

/** The messages of the SQL parser. */
public class Messages
{
	/** The message with {0}, {1}... replaced by the arguments. */
	public static String format(String message, Object... args)
	{
		return ConfigUtil.format(message, args);
	}

	/** The message as it reads. */
	public static String get(String message)
	{
		return format(message);
	}
}
