package BelmeVan;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** Reads the items of a page of a response into its context's row, by a table of paths to names, and tells a listener of each. */
public class JsonPageParser extends JsonRowReader
{
	/** The one mode: the response is JSON. */
	public static final int MODE_JSON = 1;

	private final ColumnWriter context;
	private String itemPath = "/json";
	private Hashtable<String, String> paths = new Hashtable<String, String>();
	private int mode = MODE_JSON;
	private boolean buffered;
	private ItemListener listener;

	public JsonPageParser(ColumnWriter context)
	{
		super(context);
		this.context = context;
	}

	/** Same as setStrict. */
	public void setValidating(boolean validating)
	{
		setStrict(validating);
	}

	/** Paths of the item's values (such as /json/content/id) to the names they are read as. */
	public void setPaths(Hashtable paths)
	{
		this.paths = paths;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	/** The listener is told as each item is read: only the unbuffered mode is read. */
	public void setBuffered(boolean buffered)
	{
		this.buffered = buffered;
	}

	public void setListener(ItemListener listener)
	{
		this.listener = listener;
	}

	public void setItemPath(String itemPath)
	{
		this.itemPath = itemPath;
		setRowPath(itemPath);
	}

	/** Same as setLastPagePath. */
	public void setTrackedPath(String path)
	{
		setLastPagePath(path);
	}

	/** Same as getLastPage. */
	public String getTrackedValue()
	{
		return getLastPage();
	}

	@Override
	protected void readRow(JsonNode node) throws ReportException
	{
		Hashtable<String, String> item = new Hashtable<String, String>();
		for (Map.Entry<String, String> path : paths.entrySet())
		{
			if (!path.getKey().toLowerCase().startsWith(itemPath.toLowerCase() + "/"))
				continue;
			List<JsonNode> values = select(node, path.getKey().substring(itemPath.length()));
			if (!values.isEmpty() && !values.get(0).isNull())
				item.put(path.getValue(), values.get(0).asText());
		}
		DataRow row = context.getRow();
		row.clear();
		for (Map.Entry<String, String> value : item.entrySet())
			row.setValue(value.getKey(), value.getValue());
		listener.itemParsed(context);
	}
}
