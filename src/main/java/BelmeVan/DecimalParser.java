package BelmeVan;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * This class parses and formats BigDecimal values.
 */
class DecimalParser
{
	/** Parse the text in toParse as a BigDecimal. */
	public static BigDecimal parseDecimal(String toParse, BigDecimal defaultValue) throws ReportException
	{
		// Null or empty text returns the default instead of throwing.
		if (ConfigUtil.isEmpty(toParse))
			return defaultValue;

		// try to parse the value as a Decimal value.
		BigDecimal result = null;
		try
		{
			// Strict BigDecimal syntax is tried first. The fallback uses the default locale's
			// NumberFormat, so grouping such as "1,234.5" is locale dependent.
			result = new BigDecimal(toParse);
		}
		catch (Exception e)
		{
			// could not parse the value as a BigDecimal, so convert a different way.
			try
			{
				ParsePosition pos = new ParsePosition(0);
				Number num = NumberFormat.getInstance().parse(toParse, pos);
				// A partial parse is rejected. "12abc" stops at index 2 and fails instead of
				// yielding 12.
				if (pos.getIndex() < toParse.length())
					throw new ParseException(toParse, pos.getIndex());
				result = new BigDecimal(num.toString());
			}
			catch (Exception e2)
			{
				// cannot parse this as a number.
				throw new InvalidValueException("Error parsing BigDecimal value [" + toParse + "].");
			}
		}
		return result;
	}

	/** Formats a BigDecimal as text. */
	public static String formatDecimal(BigDecimal value)
	{
		return ConfigUtil.formatDecimal(value);
	}

}
