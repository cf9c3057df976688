package BelmeVan;

/** Parsing helpers for statements reading a SqlTokenizer. */
public class ParseUtil
{
	/** Reads [catalog.][schema.]name [[AS] alias]. */
	public static TableReference parseTableReference(SqlTokenizer p, StatementContext context) throws Exception
	{
		Table t = SqlParsers.parseTable(p, context);
		if (ConfigUtil.isEmpty(t.getName()))
			throw p.expected("table name", p.peekToken());
		return new TableReference(t.getCatalog(), t.getSchema(), t.getName(), SqlParsers.parseAlias(p));
	}
}
