package BelmeVan;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** A table's script info: its name, attributes (such as other:isreport) and columns. */
public class TableDefinition
{
	private final String name;
	private final Hashtable<String, String> attributes = new Hashtable<String, String>();
	private final ReportRequest request;
	private Vector<ScriptParameter> columns;

	/** A table with its attributes; its columns are read from sys_tablecolumns when first asked for. */
	public TableDefinition(ReportRequest request, String name, Map<String, String> attributes)
	{
		this.request = request;
		this.name = name;
		for (Map.Entry<String, String> entry : attributes.entrySet())
			this.attributes.put(entry.getKey().toLowerCase(), entry.getValue());
	}

	/**
	 * A new table, as a generated script describes it: its name, its description (when not empty) and the
	 * attributes given as names and values one after the other. Catalog, schema, type and view flag are not kept.
	 */
	public TableDefinition(ReportRequest request, String catalog, String name, String schema, String description, String type,
			boolean view, List<String> attributes)
	{
		this(request, name, new Hashtable<String, String>());
		for (int i = 0; i + 1 < attributes.size(); i += 2)
			this.attributes.put(attributes.get(i).toLowerCase(), attributes.get(i + 1));
		if (!ConfigUtil.isEmpty(description))
			this.attributes.put("description", description);
	}

	/** A table of a schema catalog script, from its info: its attrs, then its inputs as pseudo columns (isPseudoColumn). */
	public TableDefinition(ReportRequest request, String name, InfoTag info)
	{
		this(request, name, info.getTable().toHashtable());
		columns = new Vector<ScriptParameter>();
		for (ItemData attr : info.getColumns())
			columns.add(column(attr.toHashtable(), attr.getValue("name"), attr.getValue("xs:type"), ConfigUtil.firstNonEmpty(attr.getValue("desc"), attr.getValue("description"))));
		for (ItemData input : info.getInputs())
		{
			ScriptParameter column = column(input.toHashtable(), input.getValue("name"), input.getValue("xs:type"), ConfigUtil.firstNonEmpty(input.getValue("desc"), input.getValue("description")));
			column.setProperty("isPseudoColumn", "true");
			columns.add(column);
		}
	}

	private ScriptParameter column(Map<String, String> values, String columnName, String type, String description)
	{
		int size = ConfigUtil.toInt(values.get("columnsize"));
		ScriptParameter column = new ScriptParameter(name, request.getSchema(), columnName, description, DataTypeMapper.getTypeCode(type), size == 0 ? 2000 : size);
		for (Map.Entry<String, String> entry : values.entrySet())
			column.setProperty(entry.getKey(), entry.getValue());
		return column;
	}

	public String getName()
	{
		return name;
	}

	/** An attribute of the table, or null. */
	public String getAttribute(String attribute)
	{
		return attributes.get(attribute.toLowerCase());
	}

	/** The table's attributes (names in lower case). */
	public Hashtable<String, String> getAttributes()
	{
		return attributes;
	}

	/** Same as getAttribute. */
	public String getProperty(String attribute)
	{
		return getAttribute(attribute);
	}

	/** Same as getAttribute. */
	public String getOption(String attribute)
	{
		return getAttribute(attribute);
	}

	/** True when the table's info marks it live (other:live): its rows change as they are read, so a query on it is left to the service as written. */
	public boolean isLive()
	{
		return ConfigUtil.toBoolean(getAttribute("other:live"), false);
	}

	/** The table's columns. */
	public Vector<ScriptParameter> getColumns() throws ReportException
	{
		if (columns == null)
		{
			columns = new Vector<ScriptParameter>();
			Hashtable<String, String> inputs = new Hashtable<String, String>();
			inputs.put("TableName", name);
			for (ItemData item : request.runScript("sys_tablecolumns.rsd", inputs))
			{
				Hashtable<String, String> values = item.toHashtable();
				columns.add(column(values, item.getValue("ColumnName"), item.getValue("SystemDataType"), item.getValue("Description")));
			}
		}
		return columns;
	}
}
