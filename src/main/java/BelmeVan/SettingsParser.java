package BelmeVan;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Map;

/** Reads and keeps the connection's values: cached values, web requests, OAuth options and table definitions. */
public class SettingsParser
{
	/** A new request for the connection. */
	public static HttpRequest createWebRequest(ReportRequest request)
	{
		return new HttpRequest();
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
	 * The definition of a table: from its script in the schema catalog or the Location folder, else from the tables sys_tables lists
	 * (UniversalReport and the projects' reports). Null, or an error when required, if there is none.
	 */
	public static TableDefinition getTableDefinition(ReportRequest request, String tableName, boolean required) throws ReportException
	{
		// A table's script is its name plus ".rsd", e.g. "PageViews.rsd".
		String script = getScript(request, tableName + ".rsd");
		if (script != null)
			return new TableDefinition(request, tableName, ScriptContext.readInfo(script));
		// The first row whose TableName matches ignoring case wins; the definition takes the row's
		// spelling of the name, not the one asked for.
		for (ItemData table : request.runScript("sys_tables.rsd", new Hashtable<String, String>()))
		{
			if (ConfigUtil.equalsIgnoreCase(table.getValue("TableName"), tableName))
				return new TableDefinition(request, table.getValue("TableName"), table.toHashtable());
		}
		if (required)
			throw ReportErrorFactory.createFormatted(0, "The table {0} was not found.", tableName);
		return null;
	}

	/** The script of the name (e.g. "PageViews.rsd"): from the schema catalog, else the file in the connection's Location folder; null when neither has it. */
	public static String getScript(ReportRequest request, String name) throws ReportException
	{
		String script = SchemaCatalog.getDefault().getSchema(name);
		String path = ConfigUtil.combinePath(request.getSetting("Location"), name);
		// The catalog always wins; the file is read only when Location is set and the file exists.
		if (script != null || ConfigUtil.isEmpty(request.getSetting("Location")) || !ConfigUtil.fileExists(path))
			return script;
		try
		{
			// Files.readString decodes as UTF-8.
			return Files.readString(Paths.get(path));
		}
		catch (IOException e)
		{
			// Read failures, e.g. the file removed after the existence check, surface as report
			// errors.
			throw ReportErrorFactory.wrap(e);
		}
	}

	/**
	 * The table script (.rsd) of the table and columns: its info (the table's attributes, a title and an attr per
	 * column with its type, size, description and properties; column names simplified when useSimpleNames) and a
	 * script that calls the operation for GET, and for POST, PUT and DELETE those given (null for none).
	 */
	public static String generate(TableDefinition table, ScriptParameter[] columns, String operation, String insertOperation,
			String updateOperation, String deleteOperation, String description, boolean useSimpleNames)
	{
		// The api and other prefixes are bound to the same namespace URI.
		StringBuilder text = new StringBuilder("<api:script xmlns:api=\"http://apiscript.com/ns?v1\" "
				+ "xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">\n");
		text.append("  <api:info title=\"").append(escape(table.getName())).append('"');
		if (!ConfigUtil.isEmpty(description))
			text.append(" description=\"").append(escape(description)).append('"');
		// Attribute keys are written as they are; only values are escaped.
		for (Map.Entry<String, String> attribute : table.getAttributes().entrySet())
			text.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
		text.append(">\n");
		for (ScriptParameter column : columns)
		{
			String name = useSimpleNames ? ConfigUtil.simplifyName(column.getName()) : column.getName();
			text.append("    <attr name=\"").append(escape(name)).append("\" xs:type=\"")
					.append(DataTypeMapper.toSystemDataType(column.getDataType())).append("\" columnsize=\"")
					.append(column.getColumnSize()).append('"');
			if (!ConfigUtil.isEmpty(column.getDescription()))
				text.append(" description=\"").append(escape(column.getDescription())).append('"');
			for (Map.Entry<String, String> property : column.getProperties().entrySet())
				text.append(' ').append(property.getKey()).append("=\"").append(escape(property.getValue())).append('"');
			text.append(" />\n");
		}
		text.append("  </api:info>\n");
		// Written in this order; a null operation, GET's included, leaves out its script block.
		String[][] methods = { { "GET", operation }, { "POST", insertOperation }, { "PUT", updateOperation }, { "DELETE", deleteOperation } };
		for (String[] method : methods)
			if (method[1] != null)
				text.append("  <api:script method=\"").append(method[0]).append("\"><api:call op=\"").append(escape(method[1]))
						.append("\"><api:push /></api:call></api:script>\n");
		return text.append("</api:script>\n").toString();
	}

	/** The text as an XML attribute value. */
	private static String escape(String text)
	{
		// & is replaced first so the entities added after it are not escaped again; e.g. a<"b
		// becomes a&lt;&quot;b.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/** Same as getTableDefinition. */
	public static TableDefinition parse(ReportRequest request, String tableName, boolean required) throws ReportException
	{
		return getTableDefinition(request, tableName, required);
	}
}
