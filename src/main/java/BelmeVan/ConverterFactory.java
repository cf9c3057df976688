package BelmeVan;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.Base64;

/** Makes the converters of values between java.sql.Types types. */
public class ConverterFactory
{
	/** Leaves the value as it is: the types hold their values alike. */
	public static final ValueConverter PASSTHROUGH = (value, settings) -> value;

	/** The converter from one type to the other; PASSTHROUGH when both hold their values alike. */
	public static ValueConverter createConverter(int fromType, int toType, DefaultFormat format)
	{
		if (kindOf(fromType) == kindOf(toType))
			return PASSTHROUGH;
		return (value, settings) -> convert(value, toType, format);
	}

	/** The Java class name that values of the type are held in. */
	static String kindOf(int type)
	{
		switch (type)
		{
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return "Integer";
			case Types.BIGINT: return "Long";
			case Types.DECIMAL: case Types.NUMERIC: return "BigDecimal";
			case Types.FLOAT: case Types.DOUBLE: case Types.REAL: return "Double";
			case Types.BIT: case Types.BOOLEAN: return "Boolean";
			case Types.DATE: return "Date";
			case Types.TIME: return "Time";
			case Types.TIMESTAMP: return "Timestamp";
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return "byte[]";
			default: return "String";
		}
	}

	/** Converts the value to the type: numbers, booleans, dates (with the format) and Base64 binary from and to text. */
	static Object convert(Object value, int toType, DefaultFormat format) throws Exception
	{
		if (value == null)
			return null;
		String text = value instanceof java.util.Date ? format.format((java.util.Date) value)
			: value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value)
			: value instanceof BigDecimal ? ((BigDecimal) value).toPlainString()
			: value instanceof Boolean && !kindOf(toType).equals("String") ? ((Boolean) value ? "1" : "0")
			: String.valueOf(value).trim();
		switch (kindOf(toType))
		{
			case "Integer": return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
			case "Long": return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
			case "BigDecimal": return new BigDecimal(text);
			case "Double": return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
			case "Boolean": return value instanceof Number ? ((Number) value).doubleValue() != 0 : ConfigUtil.toBoolean(text, false);
			case "Date": case "Time": case "Timestamp": return format.parse(text, toType);
			case "byte[]": return value instanceof String ? Base64.getDecoder().decode(text) : text.getBytes(StandardCharsets.UTF_8);
			default: return text;
		}
	}
}
