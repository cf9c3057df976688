package BelmeVan;

import java.sql.Types;

/** Maps the type names of the scripts to java.sql.Types codes. */
public class DataTypeMapper
{
	/** The code of a script type (string, int, datetime...) or of a java.sql.Types name (VARCHAR...); VARCHAR when unknown. */
	public static int getTypeCode(String typeName)
	{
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
			return Types.class.getField(typeName.trim().toUpperCase()).getInt(null);
		}
		catch (Exception e)
		{
			return Types.VARCHAR;
		}
	}
}
