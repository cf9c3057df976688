package BelmeVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/** A query ready to run, or run: its session and statement, and once run the rows read and the conditions left to apply to them. */
public class ScriptNode
{
	private final ReportSession session;
	private final SqlStatement statement;
	private final ScriptNode scriptNode;
	private final Vector<ItemData> rows;
	private final List<SqlExpression> filters = new ArrayList<SqlExpression>();
	private Hashtable symbols = new Hashtable();

	/** The node of a session; the node it was run for and the rows read when it is a run. */
	public ScriptNode(ReportSession session, SqlStatement statement, ScriptNode scriptNode, Vector<ItemData> rows)
	{
		this.session = session;
		this.statement = statement;
		this.scriptNode = scriptNode;
		this.rows = rows;
	}

	public ReportSession getSession()
	{
		return session;
	}

	public SqlStatement getStatement()
	{
		return statement;
	}

	/** The node this run was made for (itself when it is not a run). */
	public ScriptNode getScriptNode()
	{
		return scriptNode == null ? this : scriptNode;
	}

	/** The rows read, or null before the run. */
	public Vector<ItemData> getRows()
	{
		return rows;
	}

	/** The conditions the rows are still to meet. */
	public List<SqlExpression> getFilters()
	{
		return filters;
	}

	/** The values the run is made with, such as DataMetadata (the table's columns). */
	public Hashtable getSymbols()
	{
		return symbols;
	}

	public void setSymbols(Hashtable symbols)
	{
		this.symbols = symbols;
	}
}
