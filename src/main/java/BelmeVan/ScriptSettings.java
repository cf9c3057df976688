package BelmeVan;

import java.util.Hashtable;

/** The settings of a statement's run: its context, its statement (the definition), its columns and the ScriptSettingKey values. */
public class ScriptSettings
{
	private final ExecutionContext context;
	private final SqlStatement definition;
	private final ScriptParameter[] columns;
	private final Hashtable<ScriptSettingKey, String> values = new Hashtable<ScriptSettingKey, String>();

	public ScriptSettings(ExecutionContext context, SqlStatement definition, ScriptParameter[] columns)
	{
		this.context = context;
		this.definition = definition;
		this.columns = columns;
	}

	public ExecutionContext getContext()
	{
		return context;
	}

	/** The statement run. */
	public SqlStatement getDefinition()
	{
		return definition;
	}

	public ScriptParameter[] getColumns()
	{
		return columns;
	}

	public void set(ScriptSettingKey key, String value)
	{
		values.put(key, value);
	}

	/** The setting's value, or null. */
	public String get(ScriptSettingKey key)
	{
		return values.get(key);
	}
}
