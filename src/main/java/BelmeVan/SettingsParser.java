package BelmeVan;

import java.util.Hashtable;
import java.util.Map;

/** Reads and keeps the connection's values: cached values, web requests, OAuth options and table definitions. */
public class SettingsParser
{
	/** A new request for the connection. */
	public static WebRequest createWebRequest(ReportRequest request)
	{
		return new WebRequest();
	}

	/** A value kept in the cache, or null. */
	public static Object get(ReportCache cache, String key)
	{
		return cache.get(key);
	}

	public static void put(ReportCache cache, String key, Object value)
	{
		cache.put(key, value);
	}

	/** A value kept in the connection's context, or null. */
	public static Object getContextValue(DriverContext context, String key)
	{
		return context.get(key);
	}

	public static void setContextValue(DriverContext context, String key, Object value)
	{
		context.put(key, value);
	}

	/** Sets the options on the settings, replacing values already set. */
	public static void parse(MetadataField settings, Map<String, String> options)
	{
		ConfigUtil.applyDefaults(options, settings, true);
	}

	/**
	 * The definition of a table: from its script in the schema catalog, else from the tables sys_tables lists
	 * (UniversalReport and the projects' reports). Null, or an error when required, if there is none.
	 */
	public static TableDefinition getTableDefinition(ReportRequest request, String tableName, boolean required) throws ReportException
	{
		String script = SchemaCatalog.getDefault().getSchema(tableName + ".rsd");
		if (script != null)
			return new TableDefinition(request, tableName, ScriptContext.readInfo(script));
		for (ItemData table : request.runScript("sys_tables.rsd", new Hashtable<String, String>()))
		{
			if (ConfigUtil.equalsIgnoreCase(table.getValue("TableName"), tableName))
				return new TableDefinition(request, table.getValue("TableName"), table.toHashtable());
		}
		if (required)
			throw ReportErrorFactory.createFormatted(0, "The table {0} was not found.", tableName);
		return null;
	}

	/** Same as getTableDefinition. */
	public static TableDefinition parse(ReportRequest request, String tableName, boolean required) throws ReportException
	{
		return getTableDefinition(request, tableName, required);
	}
}
