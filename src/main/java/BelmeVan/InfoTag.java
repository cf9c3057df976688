package BelmeVan;

import java.util.Vector;

/**
 * The info tag: the table or procedure of a script (its attributes: title, description, other:...), its
 * columns (attr), inputs and outputs, each an item of the element's attributes as written (name, xs:type, key,
 * columnsize, desc or description, other:...).
 */
public class InfoTag implements TagProcessor
{
	static final TagNameSet TAG_NAMES = new TagNameSet("info", "rsb:info", "api:info", "arc:info");

	private final ItemData table;
	private final Vector<ItemData> columns = new Vector<ItemData>();
	private final Vector<ItemData> inputs = new Vector<ItemData>();
	private final Vector<ItemData> outputs = new Vector<ItemData>();

	public InfoTag(ScriptElement node)
	{
		table = attributesOf(node);
		for (Object o : node.getChildren())
		{
			ScriptElement child = (ScriptElement) o;
			// Children match by local name only, so any prefix works; other children are ignored.
			if (child.getLocalName().equals("attr"))
				columns.add(attributesOf(child));
			else if (child.getLocalName().equals("input"))
				inputs.add(attributesOf(child));
			else if (child.getLocalName().equals("output"))
				outputs.add(attributesOf(child));
		}
	}

	private static ItemData attributesOf(ScriptElement node)
	{
		ItemData item = new ItemData();
		for (Object o : node.attributes)
		{
			NamespacedAttribute attr = (NamespacedAttribute) o;
			// A prefixed attribute keeps its prefix in the key, so other:x stays apart from x.
			item.setValue(attr.getPrefix().length() > 0 ? attr.getPrefix() + ":" + attr.getName() : attr.getName(),
				attr.getValue());
		}
		return item;
	}

	/** Makes this the info of the running script. */
	@Override
	public void execute(ScriptContext context)
	{
		// Running the tag only registers it; its lists were built once in the constructor.
		context.setInfo(this);
	}

	/** The attributes of the info tag. */
	public ItemData getTable()
	{
		return table;
	}

	public Vector<ItemData> getColumns()
	{
		return columns;
	}

	public Vector<ItemData> getInputs()
	{
		return inputs;
	}

	public Vector<ItemData> getOutputs()
	{
		return outputs;
	}
}
