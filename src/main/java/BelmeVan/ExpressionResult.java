package BelmeVan;

import java.math.BigDecimal;

/** A typed value of an expression: a Boolean, a BigDecimal, a String, NULL or undefined. */
public class ExpressionResult implements DeepCloneable
{
	private static final ExpressionResult DEFAULT = new ExpressionResult(DataType.STRING, "");

	private final DataType type;
	private final Object value;

	/** A value of the type; text is read as the type's value. */
	public ExpressionResult(DataType type, Object value)
	{
		this.type = type;
		if (value instanceof String && type == DataType.BOOLEAN)
			this.value = Boolean.valueOf(((String) value).trim());
		else if (value != null && type == DataType.NUMBER && !(value instanceof BigDecimal))
			this.value = new BigDecimal(value.toString().trim());
		else
			this.value = (type == DataType.NULL || type == DataType.UNDEFINED) ? null : value;
	}

	/** The result of a Java value: null, Boolean, Number or text. */
	public static ExpressionResult of(Object value)
	{
		if (value == null)
			return empty();
		if (value instanceof Boolean)
			return new ExpressionResult(DataType.BOOLEAN, value);
		if (value instanceof Number)
			return new ExpressionResult(DataType.NUMBER, value);
		return new ExpressionResult(DataType.STRING, value.toString());
	}

	/** The NULL value. */
	public static ExpressionResult empty()
	{
		return new ExpressionResult(DataType.NULL, null);
	}

	/** A value not known. */
	public static ExpressionResult undefined()
	{
		return new ExpressionResult(DataType.UNDEFINED, null);
	}

	/** The TRUE value. */
	public static ExpressionResult trueValue()
	{
		return new ExpressionResult(DataType.BOOLEAN, Boolean.TRUE);
	}

	/** The default value: the empty text. */
	public static ExpressionResult getDefault()
	{
		return DEFAULT;
	}

	public DataType getType()
	{
		return type;
	}

	/** The type (same as getType). */
	public DataType getKind()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}

	/** True for NULL and undefined values. */
	public boolean isNull()
	{
		return value == null;
	}

	/** The value as a boolean: numbers other than 0 and the texts ConfigUtil.toBoolean knows; else the default. */
	public boolean asBoolean(boolean defaultValue)
	{
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).signum() != 0;
		return value == null ? defaultValue : ConfigUtil.toBoolean(value.toString(), defaultValue);
	}

	/** The value as a boolean, false when it has none. */
	public boolean asBoolean()
	{
		return asBoolean(false);
	}

	/** The value as text, or the given text when it is NULL. */
	public String format(String nullText)
	{
		if (value == null)
			return nullText;
		return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
	}

	/** NOT of a boolean value; NULL stays NULL, anything else is undefined. */
	public ExpressionResult not()
	{
		if (type == DataType.BOOLEAN)
			return of(!((Boolean) value));
		return type == DataType.NULL ? empty() : undefined();
	}

	/** Compares with another non-null value: numbers as numbers, else as text. */
	public int compareTo(ExpressionResult other, boolean caseSensitive)
	{
		if (value instanceof BigDecimal && other.value instanceof BigDecimal)
			return ((BigDecimal) value).compareTo((BigDecimal) other.value);
		String a = format(""), b = other.format("");
		return caseSensitive ? a.compareTo(b) : a.compareToIgnoreCase(b);
	}

	@Override
	public Object clone()
	{
		return new ExpressionResult(type, value);
	}

	@Override
	public String toString()
	{
		return format("NULL");
	}
}
