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

	// ---- Adobe service and metadata

	/** Copies the values into the item; existing values are kept unless overwrite is true. */
	public static void applyDefaults(java.util.Map<String, String> values, MetadataField item, boolean overwrite)
	{
		for (java.util.Map.Entry<String, String> entry : values.entrySet())
			if (overwrite || isEmpty(item.getValue(entry.getKey())))
				item.set(entry.getKey(), entry.getValue());
	}

	/** Same as applyDefaults. */
	public static void applyAttributes(java.util.Map<String, String> values, MetadataField item, boolean overwrite)
	{
		applyDefaults(values, item, overwrite);
	}

	/** "true" or "false". */
	public static String booleanString(boolean value)
	{
		return value ? "true" : "false";
	}

	/** The first value that is neither null nor empty, or null. */
	public static String firstNonEmpty(String... values)
	{
		for (String value : values)
			if (!isEmpty(value))
				return value;
		return null;
	}

	/** Same as firstNonEmpty. */
	public static String coalesce(String... values)
	{
		return firstNonEmpty(values);
	}

	/** True when the text holds the part, ignoring case or not. */
	public static boolean contains(String text, String part, boolean ignoreCase)
	{
		return ignoreCase ? includes(text, part) : text != null && part != null && text.contains(part);
	}

	/** The text, or the default when it is empty. */
	public static String defaultIfEmpty(String text, String defaultValue)
	{
		return isEmpty(text) ? defaultValue : text;
	}

	/** The full id of a dimension: the name with the "variables/" prefix. */
	public static String dimensionName(String id)
	{
		return id == null || id.startsWith("variables/") ? id : "variables/" + id;
	}

	/** True when both are null or equal, case included. */
	public static boolean equalsExact(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/** Same as equalsExact. */
	public static boolean sameValue(String a, String b)
	{
		return equalsExact(a, b);
	}

	/** Same as equalsExact. */
	public static boolean matches(String a, String b)
	{
		return equalsExact(a, b);
	}

	/** Same as equalsIgnoreCase. */
	public static boolean equalsText(String a, String b)
	{
		return equalsIgnoreCase(a, b);
	}

	/** Same as equalsIgnoreCase. */
	public static boolean textEquals(String a, String b)
	{
		return equalsIgnoreCase(a, b);
	}

	/** Compares ignoring case or not. */
	public static boolean stringEquals(String a, String b, boolean ignoreCase)
	{
		return ignoreCase ? equalsIgnoreCase(a, b) : equalsExact(a, b);
	}

	/** Same as describe. */
	public static String getMessage(Exception e)
	{
		return describe(e);
	}

	/** Same as intToString. */
	public static String valueOf(int value)
	{
		return intToString(value);
	}

	/** Same as toBoolean. */
	public static boolean parseBoolean(String text, boolean defaultValue)
	{
		return toBoolean(text, defaultValue);
	}

	/** True when the text is null or only whitespace. */
	public static boolean isBlank(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	/** The values joined by the separator. */
	public static String join(String separator, java.util.Collection<?> values)
	{
		StringBuilder sb = new StringBuilder();
		for (Object value : values)
			sb.append(sb.length() == 0 ? "" : separator).append(value);
		return sb.toString();
	}

	/** The trimmed text; an empty result is null when emptyAsNull. */
	public static String normalizeValue(String text, boolean emptyAsNull)
	{
		String value = text == null ? null : text.trim();
		return emptyAsNull && isEmpty(value) ? null : value;
	}

	/** The name with each run of characters other than letters, digits and _ replaced by _. */
	public static String simplifyName(String name)
	{
		return name.replaceAll("[^A-Za-z0-9_]+", "_");
	}

	/** Same as simplifyName. */
	public static String toSimpleName(String name)
	{
		return simplifyName(name);
	}

	/** The text split at each occurrence of the separator. */
	public static String[] split(String text, String separator)
	{
		return text == null ? new String[0] : text.split(java.util.regex.Pattern.quote(separator), -1);
	}

	/** True when the text starts with the prefix. */
	public static boolean startsWith(String text, String prefix)
	{
		return text != null && text.startsWith(prefix);
	}

	/** The name as kept in a set of used names: in lower case. */
	public static String normalizeName(String name)
	{
		return name.toLowerCase();
	}

	/** The name, or the name with _1, _2... when it is used already; records the name returned as used. */
	public static String uniqueName(java.util.HashSet<String> used, String name, boolean ignoreCase)
	{
		String candidate = name;
		for (int i = 1; used.contains(ignoreCase ? normalizeName(candidate) : candidate); i++)
			candidate = name + "_" + i;
		used.add(ignoreCase ? normalizeName(candidate) : candidate);
		return candidate;
	}

	// Report data helpers

	/** Same as equalsExact. */
	public static boolean isEqual(String a, String b)
	{
		return equalsExact(a, b);
	}

	/** The non-empty parts of the text between separators, trimmed when trim is set; none for null text. */
	public static java.util.List<String> splitValues(String text, boolean trim, String separator)
	{
		java.util.List<String> values = new java.util.ArrayList<String>();
		if (text != null)
			for (String part : split(text, separator))
				if (!(trim ? part.trim() : part).isEmpty())
					values.add(trim ? part.trim() : part);
		return values;
	}

	/** Same as defaultIfEmpty. */
	public static String valueOrDefault(String text, String defaultValue)
	{
		return defaultIfEmpty(text, defaultValue);
	}

	/** Encodes the text for a URL query (UTF-8). */
	public static String urlEncode(String text)
	{
		return java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Same as parseInt. */
	public static int toInt(String text, int defaultValue)
	{
		return parseInt(text, defaultValue);
	}

	/** Reads an integer, or the default when the text is not a number. */
	public static int parseInt(String text, int defaultValue)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	/** Same as equalsIgnoreCase. */
	public static boolean sameText(String a, String b)
	{
		return equalsIgnoreCase(a, b);
	}

	/** Keeps only the letters and digits of the text ("SHA-256" gives "SHA256"). */
	public static String sanitize(String text)
	{
		return text.replaceAll("[^A-Za-z0-9]", "");
	}

	/** The UTF-8 bytes of the text. */
	public static byte[] toBytes(String text)
	{
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/** A copy of the bytes. */
	public static byte[] copy(byte[] data)
	{
		return data.clone();
	}

	/** The length bytes of data from offset. */
	public static byte[] slice(byte[] data, int offset, int length)
	{
		return java.util.Arrays.copyOfRange(data, offset, offset + length);
	}

	/** Decodes data written in the given encoding (8 is hex); other encodings leave it as it is. */
	public static byte[] decode(int encoding, byte[] data)
	{
		if (encoding == 8)
			return java.util.HexFormat.of().parseHex(new String(data, java.nio.charset.StandardCharsets.ISO_8859_1));
		return data;
	}

	/** A new unique id. */
	public static String newId()
	{
		return java.util.UUID.randomUUID().toString();
	}

	/** A column name made of the text: characters other than letters, digits and '_' become '_'. */
	public static String toColumnName(String text)
	{
		return text.replaceAll("[^A-Za-z0-9_]", "_");
	}

	/** The value as text, null for null. */
	public static String toText(Object value)
	{
		return value == null ? null : value.toString();
	}

	/** Same as describe. */
	public static String getErrorMessage(Exception e)
	{
		return describe(e);
	}

	// CreateReport helpers

	/** Raises an error for each input the schema (input name to required flag) marks required that has no value; an empty value counts as none unless allowEmpty. */
	public static void validateInputs(MetadataField inputs, MetadataField schema, boolean allowEmpty) throws ReportException
	{
		for (java.util.Map.Entry<String, String> input : ((ItemWrapper) schema).getData().toHashtable().entrySet())
		{
			String value = inputs.getValue(input.getKey());
			if (toBoolean(input.getValue(), false) && (value == null || (!allowEmpty && value.isEmpty())))
				throw ReportErrorFactory.createFormatted(393220, "The input '{0}' is required.", input.getKey());
		}
	}

	/** The name trimmed, in lower case when lowerCase, and with the characters file names cannot hold replaced by _ when fileSafe. */
	public static String toTableName(String name, boolean lowerCase, boolean fileSafe)
	{
		String result = lowerCase ? name.trim().toLowerCase() : name.trim();
		return fileSafe ? result.replaceAll("[\\\\/:*?\"<>|]", "_") : result;
	}

	/** The file path of the file name in the folder; the name alone without a folder. */
	public static String combinePath(String folder, String name)
	{
		return isEmpty(folder) ? name : java.nio.file.Paths.get(folder, name).toString();
	}

	/** True when a file is at the path. */
	public static boolean fileExists(String path)
	{
		return path != null && new java.io.File(path).isFile();
	}

	/** The keys of the table as text. */
	public static String[] keys(java.util.Hashtable table)
	{
		String[] keys = new String[table.size()];
		int i = 0;
		for (Object key : table.keySet())
			keys[i++] = String.valueOf(key);
		return keys;
	}

	/** The UTF-8 bytes of the text in base64. */
	public static String encodeData(String text)
	{
		return java.util.Base64.getEncoder().encodeToString(toBytes(text));
	}
}
