package BelmeVan;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.Hashtable;

/** Walks a parsed JSON document by paths such as $['definition']['screens'][0] or $.name. */
public class JsonNavigator
{
	private final Hashtable<String, String> options = new Hashtable<String, String>();
	private final StringBuilder content = new StringBuilder();
	private boolean strict = true;
	private JsonNode document;
	private JsonNode current;

	public void setStrict(boolean strict)
	{
		this.strict = strict;
	}

	public void setRelaxed(boolean relaxed)
	{
		this.strict = !relaxed;
	}

	/** Sets an option from "Name=Value": CacheContent=false drops the text once parsed; StringProcessingOptions 1 trims texts, 2 reads JSON null as null. */
	public void config(String setting)
	{
		int eq = setting.indexOf('=');
		options.put(setting.substring(0, eq).trim().toLowerCase(), setting.substring(eq + 1).trim());
	}

	/** Adds the text and parses the document read so far; raises "Invalid JSON" when it is not JSON. */
	public void input(char[] buffer, int offset, int len) throws ReportException
	{
		content.append(buffer, offset, len);
		document = JsonRowReader.parse(content.toString(), strict);
		current = document;
		if (!ConfigUtil.toBoolean(options.get("cachecontent"), true))
			content.setLength(0);
	}

	public void parse(char[] buffer, int offset, int len) throws ReportException
	{
		input(buffer, offset, len);
	}

	/** Makes the node at the path the current node (null when there is none). */
	public void setPath(String path)
	{
		current = resolve(path);
	}

	public void select(String path)
	{
		setPath(path);
	}

	public boolean hasPath(String path)
	{
		return resolve(path) != null;
	}

	public boolean exists(String path)
	{
		return hasPath(path);
	}

	/** 1 for an array, 2 for an object, 3 for a value, 0 when there is no current node. */
	public int getNodeType()
	{
		if (current == null)
			return 0;
		return current.isArray() ? 1 : current.isObject() ? 2 : 3;
	}

	/** The number of items or fields of the current node. */
	public int getChildCount()
	{
		return current == null ? 0 : current.size();
	}

	public int getCount()
	{
		return getChildCount();
	}

	/** The text of the current node: a value's text, or the JSON text of an object or array. */
	public String getText()
	{
		if (current == null)
			return null;
		int processing = ConfigUtil.toInt(options.get("stringprocessingoptions"));
		if (current.isNull())
			return (processing & 2) != 0 ? null : "null";
		String text = current.isValueNode() ? current.asText() : current.toString();
		return (processing & 1) != 0 ? text.trim() : text;
	}

	public String getValue()
	{
		return getText();
	}

	private JsonNode resolve(String path)
	{
		JsonNode node = document;
		int i = path.startsWith("$") ? 1 : 0;
		while (node != null && i < path.length())
		{
			char ch = path.charAt(i);
			if (ch == '.')
			{
				int end = i + 1;
				while (end < path.length() && path.charAt(end) != '.' && path.charAt(end) != '[')
					end++;
				node = node.get(path.substring(i + 1, end));
				i = end;
			}
			else if (ch == '[')
			{
				int end = path.indexOf(']', i);
				String step = path.substring(i + 1, end);
				if (step.startsWith("'"))
					node = node.get(step.substring(1, step.length() - 1));
				else
					node = node.get(Integer.parseInt(step));
				i = end + 1;
			}
			else
				return null;
		}
		return node;
	}
}
