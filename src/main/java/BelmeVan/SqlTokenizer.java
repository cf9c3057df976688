package BelmeVan;

/** The SQL parser as token reader (the same thing as SqlParser). */
public class SqlTokenizer extends SqlParser
{
	public SqlTokenizer(String sql) throws DriverException
	{
		super(sql);
	}

	/** Same as nextToken. */
	public SqlToken next()
	{
		return (SqlToken) nextToken();
	}

	/** Same as peekToken. */
	public SqlToken peek()
	{
		return (SqlToken) peekToken();
	}
}
