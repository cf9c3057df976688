package BelmeVan;

import java.sql.Types;

/** Maps java.sql.Types codes and the scripts' xs:type names to each other. */
public class DataTypeMapper
{
	/** The script type name of a java.sql.Types code. */
	public static String toSystemDataType(int type)
	{
		switch (type)
		{
			case Types.INTEGER: return "int";
			case Types.BIGINT: return "long";
			case Types.DECIMAL: return "decimal";
			case Types.DOUBLE: return "double";
			case Types.BOOLEAN: return "boolean";
			case Types.DATE: return "date";
			case Types.TIMESTAMP: return "datetime";
			// FLOAT, TIME and VARBINARY fall here too, so getTypeCode of the name returned gives
			// VARCHAR for them.
			default: return "string";
		}
	}

	/** The code of a script type (string, int, datetime...) or of a java.sql.Types name (VARCHAR...); VARCHAR when unknown. */
	public static int getTypeCode(String typeName)
	{
		if (typeName == null)
			return Types.VARCHAR;
		// Script names match after trimming, in any case.
		switch (typeName.trim().toLowerCase())
		{
			case "string": return Types.VARCHAR;
			case "int": case "integer": return Types.INTEGER;
			case "long": return Types.BIGINT;
			case "double": return Types.DOUBLE;
			case "float": return Types.FLOAT;
			case "decimal": return Types.DECIMAL;
			case "bool": case "boolean": return Types.BOOLEAN;
			case "date": return Types.DATE;
			case "time": return Types.TIME;
			case "datetime": case "timestamp": return Types.TIMESTAMP;
			case "binary": return Types.VARBINARY;
		}
		try
		{
			// Other names are read as java.sql.Types field names in upper case, so "nvarchar"
			// gives NVARCHAR.
			return Types.class.getField(typeName.trim().toUpperCase()).getInt(null);
		}
		catch (Exception e)
		{
			// Names that are neither fall back to VARCHAR instead of failing.
			return Types.VARCHAR;
		}
	}

	/**
	 * The column size and decimal digits of a type: the size and scale given, else the type's own. Character and
	 * binary columns take the connection's DefaultColumnSize (2000 when not set); numbers and dates their length
	 * in bytes, or their digits when digitsAsSize (INTEGER 4 or 10, DECIMAL 16 or 28, FLOAT and DOUBLE 8 or 15, DATE 10,
	 * TIME 8, TIMESTAMP 23).
	 */
	public static int[] getSizes(ReportRequest request, int type, Integer size, Integer scale, boolean digitsAsSize)
	{
		int columnSize;
		switch (type)
		{
			case Types.INTEGER: columnSize = digitsAsSize ? 10 : 4; break;
			// BIGINT takes 8 bytes or 19 digits, and BOOLEAN 1 either way.
			case Types.BIGINT: columnSize = digitsAsSize ? 19 : 8; break;
			case Types.DECIMAL: columnSize = digitsAsSize ? 28 : 16; break;
			case Types.FLOAT: case Types.DOUBLE: columnSize = digitsAsSize ? 15 : 8; break;
			case Types.BOOLEAN: columnSize = 1; break;
			case Types.DATE: columnSize = 10; break;
			case Types.TIME: columnSize = 8; break;
			case Types.TIMESTAMP: columnSize = 23; break;
			// Every type not listed, character, binary or other, takes the connection setting.
			default: columnSize = request.getIntSetting("DefaultColumnSize", 2000);
		}
		// A given size wins over the type's own; scale defaults to 0. DECIMAL with no size and
		// digitsAsSize gives {28, 0}.
		return new int[] { size == null ? columnSize : size, scale == null ? 0 : scale };
	}
}
