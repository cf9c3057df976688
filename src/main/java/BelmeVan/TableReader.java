package BelmeVan;

import java.util.Enumeration;
import java.util.List;

/**
 * The reading of a table, the provider's operation without operationName: tables whose info says other:isreport
 * run ReportDataLoader; the others run ReportQuery's REST request page by page. The statement is the script's
 * "query" attribute (a QueryScript), the connection its "connection" attribute.
 */
public class TableReader
{
	/** Reads the table of the running script's statement and pushes its rows. */
	public static void read(ColumnWriter writer) throws ReportException
	{
		ReportProvider provider = new ReportProvider(writer);
		ReportRequest request = provider.getRequest();
		QueryScript script = (QueryScript) writer.getObject("query");
		TableDefinition table = SettingsParser.getTableDefinition(request, script.getTableName(), true);
		// Report tables are loaded and pushed by ReportDataLoader, so none of the paging below
		// runs for them.
		if (AnalyticsRequests.isReport(table))
		{
			new ReportDataLoader().initialize(request, new ReportSession(script), provider);
			return;
		}
		ReportQuery query = AnalyticsRequests.buildReportQuery(request, script);
		query.buildQuery();
		readPages(writer, request, table, query);
	}

	/** Requests the list view's pages until the last one and pushes a row per item. */
	private static void readPages(ColumnWriter writer, ReportRequest request, TableDefinition table, ReportQuery query)
			throws ReportException
	{
		String url = "https://analytics.adobe.io/" + query.getRequestUrl();
		boolean byPath = false;
		// A filter on any column marked other:isPathParameter makes this a lookup by id: rows come
		// from other:selectbyidxpath and only page 0 is read.
		for (Enumeration<FilterValue> e = query.getFilters().elements(); e.hasMoreElements();)
		{
			FilterValue filter = e.nextElement();
			byPath |= filter.getColumn() != null
					&& ConfigUtil.toBoolean(filter.getColumn().getProperty("other:isPathParameter"), false);
		}
		List<ScriptParameter> columns = table.getColumns();
		String rowPath = byPath ? ConfigUtil.valueOrDefault(table.getAttribute("other:selectbyidxpath"), "/json")
				: ConfigUtil.valueOrDefault(table.getAttribute("other:repeatelementxpath"), "/json");
		// Refilled before each page's rows are pushed, so writeRow reads the enclosing object of
		// the current page.
		DataRow parent = new DataRow();
		JsonRowReader reader = new JsonRowReader(writer)
		{
			/** Reads the fields of the object that holds the rows into parent, then the rows. */
			@Override
			public void read(String body) throws ReportException
			{
				parent.clear();
				// The enclosing object's path is the row path without its last step; e.g.
				// /json/content/ selects /json.
				for (com.fasterxml.jackson.databind.JsonNode node : select(wrap(parse(body, true)), rowPath.replaceAll("/[^/]+/?$", "")))
					fill(parent, node);
				super.read(body);
			}
		};
		reader.setRowPath(rowPath);
		reader.setLastPagePath("/json/lastPage");
		reader.setHandler(w -> writeRow(w, columns, parent));
		// Pages count from 0. The loop stops when /json/lastPage is true or absent, so a response
		// without that field counts as the last page.
		for (int page = 0; ; page++)
		{
			// page is joined with & when the URL already has a query string, else with ?.
			HttpRequest httpRequest = AnalyticsRequests.createRequest(request,
					url + (url.contains("?") ? "&" : "?") + "page=" + page, true);
			RequestExecutor call = new RequestExecutor(httpRequest, reader);
			call.setResponseHandler(new ResponseHandler());
			call.execute();
			if (byPath || ConfigUtil.toBoolean(reader.getLastPage(), true))
			{
				return;
			}
		}
	}

	/**
	 * Pushes a row of the table's columns from an item's fields: each column reads the field of its
	 * other:internalname (a path such as owner/id), else the field of its name; of the parent's fields with other:parentelement.
	 */
	private static void writeRow(ColumnWriter writer, List<ScriptParameter> columns, DataRow parent) throws ReportException
	{
		DataRow item = writer.getRow();
		DataRow row = new DataRow();
		for (ScriptParameter column : columns)
		{
			String[] path = ConfigUtil.split(ConfigUtil.valueOrDefault(column.getProperty("other:internalname"),
					column.getName()), "/");
			// Only the first step is matched without case among the fields; each later step parses
			// the value as JSON and selects by exact name.
			String value = field(ConfigUtil.toBoolean(column.getProperty("other:parentelement"), false) ? parent : item, path[0]);
			for (int i = 1; i < path.length && value != null; i++)
			{
				List<com.fasterxml.jackson.databind.JsonNode> nodes = JsonRowReader.select(
						JsonRowReader.wrap(JsonRowReader.parse(value, false)), "/json/" + path[i]);
				// A scalar gives its text and an object or array its JSON text; a missing step
				// leaves the column unset.
				value = nodes.isEmpty() ? null : nodes.get(0).isValueNode() ? nodes.get(0).asText() : nodes.get(0).toString();
			}
			if (value != null)
			{
				row.setValue(column.getName(), value);
			}
		}
		// The item is replaced in place by the column values, so fields that match no column are
		// not pushed.
		item.clear();
		for (String name : row.getNames())
		{
			item.setValue(name, row.getValue(name));
		}
		writer.writeRow();
	}

	/** The item's field of that name, without case. */
	private static String field(DataRow item, String name)
	{
		for (String key : item.getNames())
		{
			if (key.equalsIgnoreCase(name))
			{
				return item.getValue(key);
			}
		}
		return null;
	}
}
