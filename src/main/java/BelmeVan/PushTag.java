package BelmeVan;

/**
 * The push tag: gives items to the script's caller: those the operation op pushes (with the _input item), or
 * else the item named by item, or else the item the enclosing call is on.
 */
public class PushTag implements TagProcessor
{
	static final TagNameSet TAG_NAMES = new TagNameSet("push", "rsb:push", "api:push", "arc:push");

	private final ScriptElement node;
	private String operation = null;
	private String item = null;

	public PushTag(ScriptElement node)
	{
		this.node = node;
		for (Object o : node.attributes)
		{
			NamespacedAttribute a = (NamespacedAttribute) o;
			if (a.getName().equals("op"))
				operation = a.getValue();
			else if (a.getName().equals("item"))
				item = a.getValue();
		}
	}

	@Override
	public void execute(ScriptContext context) throws ScriptException
	{
		// This node's ordinal is marked before anything here can throw.
		context.markPosition(node.ordinal);
		try
		{
			// op wins when both op and item are given; item is then ignored.
			if (operation != null)
			{
				// The operation always gets the _input item, and each item it pushes goes on to
				// the caller as it is, with no ItemData.copy.
				context.execute(context.evaluate(operation), context.getItem("_input"),
					(c, pushed) -> context.pushItem(pushed), null, null);
			}
			else
			{
				context.pushItem(ItemData.copy(item != null ? context.getItem(item) : context.getCurrentItem(), true));
			}
		}
		catch (ScriptException e)
		{
			// A ScriptException passes through unchanged; only a ReportException is converted.
			throw e;
		}
		catch (ReportException e)
		{
			throw ScriptHelper.toScriptException(e);
		}
	}
}
