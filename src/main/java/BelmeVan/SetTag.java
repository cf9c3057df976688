package BelmeVan;

/** The set tag: sets the attribute attr of an item (item, _input when not given) to value, its references evaluated. */
public class SetTag implements TagProcessor
{
	static final TagNameSet TAG_NAMES = new TagNameSet("set", "rsb:set", "api:set", "arc:set");

	private final ScriptElement node;
	private String attr = null;
	private String value = "";
	/**
	 * Used when the tag gives no item attribute.
	 */
	private String item = "_input";

	public SetTag(ScriptElement node) throws TagException
	{
		this.node = node;
		for (Object o : node.attributes)
		{
			NamespacedAttribute a = (NamespacedAttribute) o;
			if (a.getName().equals("attr"))
				attr = a.getValue();
			else if (a.getName().equals("value"))
				value = a.getValue();
			else if (a.getName().equals("item"))
				item = a.getValue();
		}
		// Checked when the script is read, so a set tag without attr fails before anything runs.
		if (attr == null)
		{
			throw new TagException(node.getQualifiedName(), "The attribute attr is required.", node);
		}
	}

	@Override
	public void execute(ScriptContext context)
	{
		// Marked before evaluating, so the position is set even when evaluation throws.
		context.markPosition(node.ordinal);
		// The name is evaluated too, so attr may itself hold references.
		context.getItem(item).setValue(context.evaluate(attr), context.evaluate(value));
	}
}
