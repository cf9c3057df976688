package BelmeVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The run of a statement over a script's rows, and its result cursor. Enabled, the result is the script's rows;
 * not enabled, it is one row of the statement's SELECT list, evaluated on the script's first row (its input
 * columns), with functions evaluated by the context when the source does not resolve them.
 */
public class ScriptExecutor extends ScriptObject
{
	private final ExecutionContext context;
	private final SqlStatement definition;
	private final ScriptObject script;
	private ScriptInput input;
	private ScriptSettings settings;
	private boolean enabled = true;

	public ScriptExecutor(ExecutionContext context, SqlStatement definition, ScriptObject script)
	{
		super(script);
		this.context = context;
		this.definition = definition;
		this.script = script;
	}

	public void setInput(ScriptInput input)
	{
		this.input = input;
	}

	public void setSettings(ScriptSettings settings)
	{
		this.settings = settings;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/** Makes the result. */
	public void run() throws Exception
	{
		if (enabled)
			return;
		boolean localFunctions = settings != null && ConfigUtil.equalsIgnoreCase(settings.get(ScriptSettingKey.SourceResolvesFunctions), "Disable");
		Map<String, Object> row = new HashMap<String, Object>();
		if (input != null && script.first())
			for (int i = 0; i < input.getColumns().length; i++)
				row.put(input.getColumns()[i].getColumnName(), script.getValue(i));
		List<ScriptParameter> columns = new ArrayList<ScriptParameter>();
		Object[] values = new Object[definition.getColumns().size()];
		for (SelectItem item : definition.getColumns())
		{
			BaseColumn column = (BaseColumn) item;
			BaseTask value = column.getDataType();
			ExpressionResult result = localFunctions && value instanceof FunctionExpression
					? context.getStatements().evaluate((FunctionExpression) value) : column.evaluate(row, false);
			values[columns.size()] = result.isNull() ? null : result.getValue();
			columns.add(new ScriptParameter("", "", column.getName(), "", java.sql.Types.VARCHAR, 2000));
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(values);
		setSource(new ScriptObject(columns.toArray(new ScriptParameter[0]), rows));
	}
}
