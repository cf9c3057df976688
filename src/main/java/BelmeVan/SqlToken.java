package BelmeVan;

/** A token of SQL text (the same thing as Token). */
public class SqlToken extends Token
{
	public SqlToken(int kind, String text, int position)
	{
		super(kind, text, position);
	}

	/** Same as matches. */
	public boolean is(String s)
	{
		return matches(s);
	}
}
