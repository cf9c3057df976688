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
			default: return "string";
		}
	}

	/** The java.sql.Types code of a script type name. */
	public static int toJdbcType(String type)
	{
		String t = type == null ? "string" : type.toLowerCase();
		switch (t)
		{
			case "int": case "integer": return Types.INTEGER;
			case "long": return Types.BIGINT;
			case "decimal": return Types.DECIMAL;
			case "double": return Types.DOUBLE;
			case "boolean": return Types.BOOLEAN;
			case "date": return Types.DATE;
			case "datetime": return Types.TIMESTAMP;
			default: return Types.VARCHAR;
		}
	}
}
