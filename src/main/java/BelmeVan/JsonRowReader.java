package BelmeVan;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Reads the rows at a path (/json/...) of a JSON response, handing each to a collector or to a row handler through a writer's row. */
public class JsonRowReader
{
	private static final ObjectMapper STRICT = new ObjectMapper();
	/**
	 * Relaxed parsing also takes NaN and Infinity and unquoted field names.
	 */
	private static final ObjectMapper RELAXED = JsonMapper.builder()
		.enable(JsonReadFeature.ALLOW_JAVA_COMMENTS, JsonReadFeature.ALLOW_SINGLE_QUOTES, JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES,
			JsonReadFeature.ALLOW_TRAILING_COMMA, JsonReadFeature.ALLOW_NON_NUMERIC_NUMBERS)
		.build();

	private final ColumnWriter writer;
	private String rowPath = "/json";
	private String lastPagePath;
	private String lastPage;
	private boolean strict = true;
	private boolean expandArrays = true;
	private RowHandler handler;
	private ResultCollector collector;

	/** A reader that fills the writer's current row for its row handler. */
	public JsonRowReader(ColumnWriter writer)
	{
		this.writer = writer;
	}

	/** The path of the rows; arrays on the way are read item by item. */
	public void setRowPath(String rowPath)
	{
		this.rowPath = rowPath;
	}

	/** The path of the value telling whether the response is the last page. */
	public void setLastPagePath(String lastPagePath)
	{
		this.lastPagePath = lastPagePath;
	}

	/** The text at the last page path of the last response, or null. */
	public String getLastPage()
	{
		return lastPage;
	}

	/** Strict JSON, or JSON with comments, single quotes and trailing commas. */
	public void setStrict(boolean strict)
	{
		this.strict = strict;
	}

	/** When true, an array of values in a row gives the name several values; else the array's JSON text. */
	public void setExpandArrays(boolean expandArrays)
	{
		this.expandArrays = expandArrays;
	}

	public void setHandler(RowHandler handler)
	{
		this.handler = handler;
	}

	public void setHandler(ResultCollector collector)
	{
		this.collector = collector;
	}

	/** Reads the response body. */
	public void read(String body) throws ReportException
	{
		// Wrapped first, so every path starts with /json.
		JsonNode root = wrap(parse(body, strict));
		if (lastPagePath != null)
		{
			List<JsonNode> last = select(root, lastPagePath);
			// Only the first node at the path counts; an object or array there gives empty text.
			lastPage = last.isEmpty() ? null : last.get(0).asText();
		}
		// A path ending at an array gives one row per item, as select spreads arrays.
		for (JsonNode node : select(root, rowPath))
			readRow(node);
	}

	/** Hands one row to the collector and the handler. */
	protected void readRow(JsonNode node) throws ReportException
	{
		if (collector != null)
		{
			// The collector gets a row of its own for each record, since it keeps them.
			DataRow row = new DataRow();
			fill(row, node);
			collector.add(row);
		}
		if (handler != null)
		{
			DataRow row = writer.getRow();
			// The writer's row is reused; clearing it keeps the last row's fields out of this one.
			row.clear();
			fill(row, node);
			handler.handleRow(writer);
		}
	}

	/** Sets the row's values from the fields of a JSON object. */
	protected void fill(DataRow row, JsonNode node)
	{
		Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
		while (fields.hasNext())
		{
			Map.Entry<String, JsonNode> field = fields.next();
			JsonNode value = field.getValue();
			// JSON null fields are left out, not set to empty.
			if (value.isNull())
				continue;
			// Scalars go in as text: 12.5 becomes "12.5". Objects, and arrays holding objects or
			// arrays, are kept as JSON text.
			if (value.isValueNode())
				row.setValue(field.getKey(), value.asText());
			else if (value.isArray() && expandArrays && isValueArray(value))
			{
				for (int i = 0; i < value.size(); i++)
				{
					// The first item replaces any earlier value and the rest are added, so [1,2]
					// gives the name the values 1 and 2; [] sets nothing.
					if (i == 0)
						row.setValue(field.getKey(), value.get(i).asText());
					else
						row.addValue(field.getKey(), value.get(i).asText());
				}
			}
			else
				row.setValue(field.getKey(), value.toString());
		}
	}

	private static boolean isValueArray(JsonNode array)
	{
		for (JsonNode item : array)
			if (!item.isValueNode())
				return false;
		// An empty array counts as a value array, so it sets no value.
		return true;
	}

	/** Parses JSON text; raises "Invalid JSON" when it cannot. */
	public static JsonNode parse(String text, boolean strict) throws ReportException
	{
		try
		{
			return (strict ? STRICT : RELAXED).readTree(text);
		}
		catch (Exception e)
		{
			throw new ReportException("json", "Invalid JSON: " + ReportErrorFactory.messageOf(e), e);
		}
	}

	/** Puts the document under a "json" root, so that paths begin with /json. */
	public static JsonNode wrap(JsonNode document)
	{
		ObjectNode root = STRICT.createObjectNode();
		root.set("json", document);
		return root;
	}

	/** The nodes at a path such as /json/content/id (names ignore case); arrays on the way give each of their items. */
	public static List<JsonNode> select(JsonNode root, String path)
	{
		List<JsonNode> current = new ArrayList<JsonNode>();
		current.add(root);
		// Empty names, such as the one before a leading slash, are skipped.
		for (String name : ConfigUtil.split(path, "/"))
		{
			if (name.length() == 0)
				continue;
			List<JsonNode> next = new ArrayList<JsonNode>();
			for (JsonNode node : current)
			{
				JsonNode child = field(node, name);
				// A missing or null field drops that branch, so the result may be empty.
				if (child == null || child.isNull())
					continue;
				if (child.isArray())
					child.forEach(next::add);
				else
					next.add(child);
			}
			current = next;
		}
		return current;
	}

	private static JsonNode field(JsonNode node, String name)
	{
		// Scalars and arrays have no fields to look up.
		if (!node.isObject())
			return null;
		// An exact match wins before the case-insensitive search, which takes the first field that
		// matches.
		if (node.has(name))
			return node.get(name);
		Iterator<String> names = node.fieldNames();
		while (names.hasNext())
		{
			String candidate = names.next();
			if (candidate.equalsIgnoreCase(name))
				return node.get(candidate);
		}
		return null;
	}
}
