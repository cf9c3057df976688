package BelmeVan;

import java.util.Hashtable;

/** Reads the rows at a path of a response into a collector; the same reader as JsonRowReader. */
public class JsonRowHandler extends JsonRowReader
{
	/** A reader taking ExpandArrays and Strict from the parser options. */
	public JsonRowHandler(Hashtable<String, String> options)
	{
		super(null);
		setExpandArrays(ConfigUtil.toBoolean(options.get("ExpandArrays"), true));
		setStrict(ConfigUtil.toBoolean(options.get("Strict"), true));
	}

	public void setObjectPath(String path)
	{
		setRowPath(path);
	}

	public void setCollector(ResultCollector collector)
	{
		setHandler(collector);
	}
}
