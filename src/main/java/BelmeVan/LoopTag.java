package BelmeVan;

/**
 * The call tag, a loop over items: runs the operation named by op with the input item, and runs its tags
 * for each item the operation pushes (the item is named by output, or out); continue goes on with the next item.
 */
public class LoopTag extends ErrorBlockTag
{
	static final TagNameSet TAG_NAMES = new TagNameSet("call", "rsb:call", "api:call", "arc:call");

	private final String operation;
	private final String input;
	private final String output;

	public LoopTag(ScriptElement node) throws TagException
	{
		super(node);
		String op = null;
		// Without an input attribute the operation gets the item named _input.
		String in = "_input";
		String out = null;
		for (Object o : node.attributes)
		{
			NamespacedAttribute attr = (NamespacedAttribute) o;
			if (attr.getName().equals("op"))
				op = attr.getValue();
			else if (attr.getName().equals("input"))
				in = attr.getValue();
			else if (attr.getName().equals("output") || attr.getName().equals("out"))
				out = attr.getValue();
		}
		if (op == null)
		{
			throw new TagException(node.getQualifiedName(), "The attribute op is required.", node);
		}
		operation = op;
		input = in;
		output = out;
	}

	@Override
	protected void runBlock(ScriptContext context) throws ScriptException
	{
		// Each item the operation pushes becomes the current item while the child tags run. A
		// continue ends only that item's run and the loop goes on with the next item.
		context.execute(context.evaluate(operation), context.getItem(input), (c, item) -> {
			// The caller's current item is restored in finally, so an error or a continue cannot
			// leave the pushed item current.
			ItemData saved = context.getCurrentItem();
			context.setCurrentItem(item);
			if (output != null)
			{
				// The item stays stored under the output name after the loop, because nothing
				// removes it.
				context.setItem(output, item);
			}
			try
			{
				runChildren(context);
			}
			catch (ContinueException e)
			{
				// go on with the next item
			}
			finally
			{
				context.setCurrentItem(saved);
			}
		}, null, null);
	}
}
