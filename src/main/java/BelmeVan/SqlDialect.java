package BelmeVan;

/** How a SQL dialect quotes names. */
public class SqlDialect
{
	private final char open;
	private final char close;

	/** A dialect quoting names with the given characters. */
	public SqlDialect(char open, char close)
	{
		this.open = open;
		this.close = close;
	}

	/** The name in quotes, closing quotes inside it doubled. */
	public String quote(String name)
	{
		return open + name.replace(String.valueOf(close), "" + close + close) + close;
	}
}
