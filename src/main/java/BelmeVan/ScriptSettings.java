package BelmeVan;

import java.util.Hashtable;

/** The settings of a statement's run: its statement (the definition) and the ScriptSettingKey values. */
public class ScriptSettings
{
	private final SqlStatement definition;
	private final Hashtable<ScriptSettingKey, String> values = new Hashtable<ScriptSettingKey, String>();

	/** The settings of the statement's run in the context, over the columns. */
	public ScriptSettings(ExecutionContext context, SqlStatement definition, ScriptParameter[] columns)
	{
		this.definition = definition;
	}

	/** The statement run. */
	public SqlStatement getDefinition()
	{
		return definition;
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
