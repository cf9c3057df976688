package BelmeVan;

import java.util.Enumeration;

/**
 * The script tag, and the base of the blocks whose errors go to their catch children: runs its tags, gives a
 * raised error to the first catch that matches it (else lets it through), and runs its finally children last.
 */
public class ErrorBlockTag implements TagProcessor
{
	static final TagNameSet TAG_NAMES = new TagNameSet("script", "rsb:script", "api:script", "arc:script");

	protected final ScriptElement node;

	public ErrorBlockTag(ScriptElement node)
	{
		this.node = node;
	}

	@Override
	public void execute(ScriptContext context) throws ScriptException
	{
		context.markPosition(node.ordinal);
		// Pushed before the try and popped in the outer finally, so the tag stack stays balanced
		// whatever the block throws.
		context.pushTag(this);
		try
		{
			try
			{
				runBlock(context);
			}
			catch (ContinueException e)
			{
				// A continue passes through unreported and uncaught, for the enclosing loop;
				// finally children still run.
				throw e;
			}
			catch (ScriptException e)
			{
				// Reported before any catch child sees it, whether one matches or not.
				context.reportError(this, e);
				if (!catchError(e, context))
				{
					// Rethrown when no catch matched, after the finally children have run.
					throw e;
				}
			}
			finally
			{
				// Finally children run after the block and any catch, also when a catch throws; an
				// error they raise replaces the pending one.
				for (Object child : node.getChildren())
				{
					Object processor = ((ScriptElement) child).userData;
					if (processor instanceof FinallyTag)
					{
						((FinallyTag) processor).execute(context);
					}
				}
			}
		}
		finally
		{
			context.popTag(this);
		}
	}

	/** Runs the block's tags. */
	protected void runBlock(ScriptContext context) throws ScriptException
	{
		runChildren(context);
	}

	/** Runs the child tags but the catch and finally ones. */
	protected void runChildren(ScriptContext context) throws ScriptException
	{
		Enumeration children = node.getChildren().elements();
		while (children.hasMoreElements())
		{
			Object processor = ((ScriptElement) children.nextElement()).userData;
			// Elements without a processor are skipped, as are catch and finally tags, which run
			// only from execute.
			if (processor != null && !(processor instanceof CatchTag) && !(processor instanceof FinallyTag))
			{
				((TagProcessor) processor).execute(context);
			}
		}
	}

	/** Gives the error to the catch children in turn; whether one of them matched it. */
	private boolean catchError(ScriptException e, ScriptContext context) throws ScriptException
	{
		for (Object child : node.getChildren())
		{
			Object processor = ((ScriptElement) child).userData;
			if (processor instanceof CatchTag)
			{
				CatchTag handler = (CatchTag) processor;
				// Each catch gets the error before it runs and decides for itself whether it
				// matched; later ones are not tried after a match.
				handler.setPendingException(e);
				handler.execute(context);
				if (handler.isMatched())
				{
					return true;
				}
			}
		}
		return false;
	}
}
