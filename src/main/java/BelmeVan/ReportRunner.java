package BelmeVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/** Runs a stored procedure: the .rsb script of the schema catalog with the EXEC's inputs, its output items as the result. */
public class ReportRunner
{
	private final ReportRequest session;
	private final ScriptSettings settings;

	public ReportRunner(ReportRequest session, ScriptSettings settings)
	{
		this.session = session;
		this.settings = settings;
	}

	/** Finds the procedure's script and takes the inputs of the EXEC statement. */
	public RequestDescriptor prepare(RequestDescriptor descriptor) throws ReportException
	{
		ExecStatement exec = (ExecStatement) descriptor.getSpec();
		String script = exec.getProcedure().toUpperCase() + ".RSB";
		if (!SchemaCatalog.getDefault().hasSchema(script))
			throw DriverErrors.create(393220, ErrorCategory.SQL, Messages.format("The stored procedure {0} was not found.", exec.getProcedure()));
		return new RequestDescriptor(exec, descriptor.getParameters(), script, new Hashtable<String, String>(exec.getInputs()));
	}

	/** Runs the script and returns its items as rows: a column per output the script declares, then per other value the items have. */
	public ScriptObject run(RequestDescriptor request, ResultListener listener, Hashtable options) throws Exception
	{
		Vector<ItemData> items = session.runScript(request.getScript(), request.getInputs());
		if (listener != null)
			listener.onMessage(4096, Messages.format("The procedure {0} returned {1} items.", request.getScript(), items.size()));
		List<String> names = new ArrayList<String>();
		for (ItemData output : ScriptContext.readInfo(SchemaCatalog.getDefault().getSchema(request.getScript())).getOutputs())
			names.add(output.getValue("name"));
		for (ItemData item : items)
			for (String name : item.getNames())
				if (names.stream().noneMatch(name::equalsIgnoreCase))
					names.add(name);
		ScriptParameter[] columns = new ScriptParameter[names.size()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = new ScriptParameter(settings.getDefinition().getTableName(), session.getSchema(), names.get(i), "", java.sql.Types.VARCHAR, 2000);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ItemData item : items)
		{
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
				row[i] = item.getValue(names.get(i));
			rows.add(row);
		}
		return new ScriptObject(columns, rows);
	}
}
