package BelmeVan;

import java.util.Hashtable;

/** EXEC or EXECUTE procedure [name = value [, name = value]...]: the stored procedure and its inputs. */
public class ExecStatement extends SqlStatement
{
	private final Hashtable<String, String> inputs;

	public ExecStatement(StatementContext context, String procedure, Hashtable<String, String> inputs)
	{
		super(context);
		this.tableName = procedure;
		this.inputs = inputs;
	}

	/** Parses the statement; each value is a literal or a @parameter. */
	public ExecStatement(SqlParser p, StatementContext context) throws Exception
	{
		this(context, null, new Hashtable<String, String>());
		p.nextToken();
		table = SqlParsers.parseTable(p, context);
		tableName = table.getName();
		while (!p.isEmpty())
		{
			Token name = p.nextToken();
			if (!name.isName())
				throw p.expected("input name", name);
			p.expect("=");
			inputs.put(name.text, SqlParsers.parseExpression(p, this).getValue().format(""));
			SqlParsers.skip(p, ",");
		}
	}

	/** The procedure's name. */
	public String getProcedure()
	{
		return tableName;
	}

	/** The inputs by name. */
	public Hashtable<String, String> getInputs()
	{
		return inputs;
	}

	@Override
	public void accept(StatementVisitor visitor) throws Exception
	{
		if (table != null)
			visitor.visitTable(table);
	}

	@Override
	public Object clone()
	{
		return new ExecStatement(context, tableName, new Hashtable<String, String>(inputs));
	}
}
