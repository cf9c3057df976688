package BelmeVan;

import java.util.ArrayList;

/** Reads the tokens of a SQL statement and parses statements from them. */
public class SqlParser
{
	/** The code of SQL syntax errors. */
	public static final int SYNTAX_ERROR = 393217;

	/**
	 * Always ends with exactly one END token, added last.
	 */
	private final ArrayList<SqlToken> tokens = new ArrayList<SqlToken>();
	/**
	 * Never moves past the END token.
	 */
	private int index = 0;

	/** Splits the text into tokens. */
	public SqlParser(String sql) throws DriverException
	{
		int i = 0, n = sql.length();
		while (i < n)
		{
			char ch = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(ch))
				i++;
			else if (ch == '-' && sql.startsWith("--", i))
				while (i < n && sql.charAt(i) != '\n')
					i++;
			else if (ch == ';')
				break;
			else if (Character.isLetter(ch) || ch == '_')
			{
				// After the first letter or underscore, words may also contain $ and #.
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_$#".indexOf(sql.charAt(i)) >= 0))
					i++;
				tokens.add(new SqlToken(Token.WORD, sql.substring(start, i), start));
			}
			else if (Character.isDigit(ch) || (ch == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1))))
			{
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
					i++;
				tokens.add(new SqlToken(Token.NUMBER, sql.substring(start, i), start));
			}
			else if (ch == '@')
			{
				i++;
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_'))
					i++;
				// The token text drops the "@", but its position is that of the "@".
				tokens.add(new SqlToken(Token.PARAM, sql.substring(start + 1, i), start));
			}
			else if (ch == '\'' || ch == '"' || ch == '[' || ch == '`')
			{
				// Inside ', " and ` a doubled closer stands for one, e.g. 'it''s' gives it's; in
				// [...] the first ] always closes.
				char close = ch == '[' ? ']' : ch;
				StringBuilder text = new StringBuilder();
				for (i++; ; i++)
				{
					if (i >= n)
						throw error(Messages.format("Unterminated {0} starting at position {1}.", ch == '\'' ? "text" : "name", start));
					if (sql.charAt(i) == close)
					{
						if (i + 1 < n && sql.charAt(i + 1) == close && close != ']')
							i++;
						else
							break;
					}
					text.append(sql.charAt(i));
				}
				i++;
				tokens.add(new SqlToken(ch == '\'' ? Token.STRING : Token.QUOTED, text.toString(), start));
			}
			else
			{
				// Two-character operators are tried first so "<=" is not split into "<" and "=".
				String two = i + 1 < n ? sql.substring(i, i + 2) : "";
				if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||"))
					i += 2;
				else if ("=<>(),.*+-/%".indexOf(ch) >= 0)
					i++;
				else
					throw error(Messages.format("Unexpected character '{0}' at position {1}.", ch, start));
				tokens.add(new SqlToken(Token.SYMBOL, sql.substring(start, i), start));
			}
		}
		// The END token's position is the text length, which error messages report.
		tokens.add(new SqlToken(Token.END, "", sql.length()));
	}

	/** Parses one statement: SELECT, DELETE, MERGE, CREATE, CREATE/ALTER/DROP LOCAL VIEW, RESET or EXEC. */
	public static SqlStatement parse(String sql, StatementContext context) throws Exception
	{
		SqlTokenizer p = new SqlTokenizer(sql);
		SqlToken first = p.peek();
		SqlStatement statement;
		// the token after a CREATE LOCAL VIEW's [catalog.][schema.]name, AS when it makes a view of a SELECT
		int afterName = 4;
		// Each ".part" adds 2, e.g. CREATE LOCAL VIEW s.v AS: index 4 is ".", so afterName becomes
		// 6, the AS.
		while (afterName + 2 < ((SqlParser) p).tokens.size() && ((SqlParser) p).tokens.get(afterName).is("."))
			afterName += 2;
		if (first.is("SELECT"))
			statement = new SelectQuery(p, context);
		else if (first.is("DELETE"))
			statement = new DeleteStatement(p, context);
		else if (first.is("MERGE"))
			statement = new MergeStatement(p, context);
		else if ((first.is("ALTER") || first.is("DROP") || (first.is("CREATE") && ((SqlParser) p).tokens.size() > afterName + 2
				&& ((SqlParser) p).tokens.get(afterName).is("AS"))) && ((SqlParser) p).tokens.get(1).is("LOCAL"))
			statement = parseLocalView(p, sql, context);
		else if (first.is("CREATE"))
			statement = new CreateTableStatement(p, context);
		else if (first.is("RESET"))
		{
			// peek left RESET in place, so this reads it; the next token is the upper-cased
			// setting name.
			p.nextToken();
			statement = new ResetSettings(context, first.text, p.nextToken().text.toUpperCase());
		}
		else if (first.is("EXEC") || first.is("EXECUTE"))
			statement = new ExecStatement(p, context);
		else if (first.isEnd())
			throw p.error(Messages.format("Empty statement."));
		else
			throw p.error(Messages.format("Unsupported statement '{0}'.", first.text));
		// Anything left before END, apart from what the statement read, is a syntax error.
		if (!p.isEmpty())
			throw p.unexpected(p.peekToken());
		return statement;
	}

	/** Parses CREATE or ALTER LOCAL VIEW name AS SELECT ..., or DROP LOCAL VIEW name. */
	private static SqlStatement parseLocalView(SqlParser p, String sql, StatementContext context) throws Exception
	{
		String verb = p.nextToken().text;
		p.expect("LOCAL");
		p.expect("VIEW");
		String name = SqlParsers.parseTable(p, context).getName();
		if (verb.equalsIgnoreCase("DROP"))
			return new DropStatement(context, "LOCAL VIEW", name);
		p.expect("AS");
		// The view keeps its SELECT as the source text between its first token and the token after
		// it, trimmed, so original spelling and comments stay.
		int start = p.peekToken().position;
		SelectQuery query = new SelectQuery(p, context);
		return new LocalViewStatement(context, verb.equalsIgnoreCase("ALTER"), name, sql.substring(start, p.peekToken().position).trim(), query);
	}

	/** The index of the next token. */
	public int getPosition()
	{
		return index;
	}

	/** Goes back (or forward) to a token index got from getPosition. */
	public void setPosition(int position)
	{
		// The position must be one got from getPosition; it is not checked.
		index = position;
	}

	/** True when no tokens are left. */
	public boolean isEmpty()
	{
		return peekToken().isEnd();
	}

	/** Reads the next token (the end token stays). */
	public Token nextToken()
	{
		SqlToken t = tokens.get(index);
		// Reading at the end returns END again and again instead of running past the list.
		if (!t.isEnd())
			index++;
		return t;
	}

	/** The next token, not read. */
	public Token peekToken()
	{
		return tokens.get(index);
	}

	/** Reads the keyword or symbol, or raises an error saying what was found. */
	public void expect(String s) throws DriverException
	{
		Token t = peekToken();
		if (!t.matches(s))
			throw expected("'" + s + "'", t);
		nextToken();
	}

	/** Same as expect. */
	public void expectKeyword(String s) throws DriverException
	{
		expect(s);
	}

	/** A syntax error with the message. */
	public DriverException error(String message)
	{
		return DriverErrors.create(SYNTAX_ERROR, ErrorCategory.SQL, message);
	}

	/** The error for a token found where something else was expected. */
	public DriverException expected(String what, Token found)
	{
		// Running out of tokens gets its own message instead of quoting the empty END text.
		if (found.isEnd())
			return error(Messages.format("Expected {0} but statement ended prematurely.", what));
		return error(Messages.format("Expected {0} but found '{1}' at position {2}.", what, found.text, found.position));
	}

	/** The error for a token that cannot stand where it is. */
	public DriverException unexpected(Token found)
	{
		return error(Messages.format("Syntax error near '{0}' at position {1}.", found.text, found.position));
	}
}
