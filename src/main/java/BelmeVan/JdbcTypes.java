package BelmeVan;

import java.sql.Types;

/** Names and kinds of the java.sql.Types codes. */
public class JdbcTypes
{
	/** The type's name, such as VARCHAR. */
	public static String nameOf(int type)
	{
		for (java.lang.reflect.Field f : Types.class.getFields())
		{
			try
			{
				if (f.getInt(null) == type)
					return f.getName();
			}
			catch (IllegalAccessException e)
			{
				break;
			}
		}
		return "OTHER";
	}

	/** True for the character and binary types too long to size, such as CLOB and LONGVARBINARY. */
	public static boolean isLargeType(int type)
	{
		return type == Types.CLOB || type == Types.NCLOB || type == Types.BLOB || type == Types.LONGVARCHAR
			|| type == Types.LONGNVARCHAR || type == Types.LONGVARBINARY;
	}
}
