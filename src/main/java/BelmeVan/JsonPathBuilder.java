/*
 * Builds one JSON object from text values set at slash paths, creating the objects and arrays
 * along the way. set turns a path into name and index steps with steps, walks and grows the shared
 * root through child, then writes the last step. toString gives the JSON of everything set so far.
 */
package BelmeVan;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.List;

/** Builds a JSON document from values set at paths such as /JSON/globalFilters[0]/itemIds/[1]. */
public class JsonPathBuilder
{
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private final ObjectNode root = MAPPER.createObjectNode();

	/** Sets the value at the path, making the objects and arrays on the way. */
	public void set(String path, String value, JsonValueType type)
	{
		// For /JSON/globalFilters[0]/itemIds/[1] the steps are globalFilters, 0, itemIds, 1, and
		// setting v there gives {"globalFilters":[{"itemIds":[null,"v"]}]}.
		List<Object> steps = steps(path);
		JsonNode node = root;
		for (int i = 0; i < steps.size() - 1; i++)
			node = child(node, steps.get(i), steps.get(i + 1) instanceof Integer);
		Object last = steps.get(steps.size() - 1);
		if (last instanceof Integer)
		{
			ArrayNode array = (ArrayNode) node;
			// Indexes past the end are padded with JSON nulls, so a later set of a lower index can
			// fill them.
			while (array.size() <= (Integer) last)
				array.addNull();
			array.set((Integer) last, MAPPER.getNodeFactory().textNode(value));
		}
		else
			((ObjectNode) node).put((String) last, value);
	}

	private static JsonNode child(JsonNode node, Object step, boolean array)
	{
		JsonNode child;
		if (step instanceof Integer)
		{
			ArrayNode parent = (ArrayNode) node;
			while (parent.size() <= (Integer) step)
				parent.addNull();
			child = parent.get((Integer) step);
			// A null slot is replaced by a new container, while an existing object or array is
			// reused, so paths sharing a prefix write into one tree.
			if (child.isNull())
			{
				child = array ? MAPPER.createArrayNode() : MAPPER.createObjectNode();
				parent.set((Integer) step, child);
			}
		}
		else
		{
			ObjectNode parent = (ObjectNode) node;
			child = parent.get((String) step);
			if (child == null)
			{
				child = array ? MAPPER.createArrayNode() : MAPPER.createObjectNode();
				parent.set((String) step, child);
			}
		}
		return child;
	}

	/** The names and indexes of a path, without its root name. */
	private static List<Object> steps(String path)
	{
		List<Object> steps = new ArrayList<Object>();
		String[] parts = ConfigUtil.split(path, "/");
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i];
			// Empty parts, such as the one before a leading slash, are skipped, as is a json name
			// of either case before any step.
			if (part.length() == 0 || (steps.isEmpty() && i <= 1 && part.equalsIgnoreCase("json")))
				continue;
			int bracket = part.indexOf('[');
			// A part starting with [ gives only an index step, and name[n] gives a name step
			// followed by an index step.
			if (bracket != 0)
				steps.add(bracket < 0 ? part : part.substring(0, bracket));
			if (bracket >= 0)
				steps.add(Integer.valueOf(part.substring(bracket + 1, part.indexOf(']'))));
		}
		return steps;
	}

	/** The document's JSON text. */
	@Override
	public String toString()
	{
		return root.toString();
	}
}
