package BelmeVan;

/** A token of SQL text: a word, quoted name, text, number, parameter, symbol or the end. */
public class Token
{
	public static final int END = 0, WORD = 1, QUOTED = 2, STRING = 3, NUMBER = 4, PARAM = 5, SYMBOL = 6;

	/** The kind of token. */
	public final int kind;
	/** The token's text (without quotes for names and texts). */
	public final String text;
	/** The character offset of the token in the statement. */
	public final int position;

	public Token(int kind, String text, int position)
	{
		this.kind = kind;
		this.text = text;
		this.position = position;
	}

	/** True when the token is the keyword or symbol, ignoring case (quoted names and texts never match). */
	public boolean matches(String s)
	{
		return (kind == WORD || kind == SYMBOL) && text.equalsIgnoreCase(s);
	}

	/** True at the end of the statement. */
	public boolean isEnd()
	{
		return kind == END;
	}

	/** True for a name: a word or a quoted name. */
	public boolean isName()
	{
		return kind == WORD || kind == QUOTED;
	}
}
