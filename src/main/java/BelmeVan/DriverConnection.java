package BelmeVan;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/** An open connection of the driver: its settings (the ReportRequest), made from the connection properties. */
public class DriverConnection extends ServiceConnection
{
	/** The script of tables that have none in the schema catalog or Location (the projects' reports): it reads the table. */
	private static final String READ_SCRIPT = "<api:script xmlns:api=\"http://apiscript.com/ns?v1\"><api:call op=\""
			+ ProviderOperations.CALLER + "\"><api:push /></api:call></api:script>";

	public DriverConnection(Map<String, String> properties)
	{
		this(new ReportRequest(properties));
	}

	public DriverConnection(ReportRequest request)
	{
		super(request);
	}

	/** True once the connection has reached the service (it knows its company id). */
	public boolean isInitialized()
	{
		return request.getContext().containsKey("GlobalCompanyId");
	}

	/** The connection property, or null. */
	public String getProperty(String name)
	{
		return request.getProperty(name);
	}

	/**
	 * Runs the SELECT on its table: the table's script with this connection and the statement, and returns the
	 * rows it pushed. The conditions the service did not apply are then script.getQuery().getClientFilters().
	 */
	public Vector<ItemData> select(QueryScript script) throws ReportException
	{
		ScriptContext context = new ScriptContext();
		context.setAttribute("connection", request);
		context.setAttribute("query", script);
		String text = SettingsParser.getScript(request, script.getTableName() + ".rsd");
		Hashtable<String, String> inputs = new Hashtable<String, String>();
		InfoTag info = text == null ? null : ScriptContext.readInfo(text);
		if (info != null)
			addInputs(script.getStatement().getWhereClause(), info, inputs);
		return context.run(text == null ? READ_SCRIPT : text, inputs);
	}

	/** Adds the WHERE's comparisons (joined by AND) of an input the script declares with a value as that input. */
	private static void addInputs(SqlExpression where, InfoTag info, Hashtable<String, String> inputs)
	{
		if (where instanceof BinaryExpression && ((BinaryExpression) where).getLogicalOperator() == LogicalOperator.And)
		{
			addInputs(((BinaryExpression) where).getLeft(), info, inputs);
			addInputs(((BinaryExpression) where).getRight(), info, inputs);
		}
		else if (where instanceof ComparisonExpression && ((ComparisonExpression) where).getOperator() == ComparisonOperator.EQUAL
				&& ((ComparisonExpression) where).getLeft() instanceof BaseColumn && ((ComparisonExpression) where).getRight().isConstant())
		{
			ComparisonExpression comparison = (ComparisonExpression) where;
			for (ItemData input : info.getInputs())
				if (ConfigUtil.equalsIgnoreCase(input.getValue("name"), ((BaseColumn) comparison.getLeft()).getName()))
					inputs.put(input.getValue("name"), comparison.getRight().getValue().format(""));
		}
	}
}
