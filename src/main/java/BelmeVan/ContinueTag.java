package BelmeVan;

/**
 * Implements the continue tag.
 */
public class ContinueTag implements ScriptTag
{
	
	/** The different names for which this tag can be called.*/
	static final TagNameSet CONTINUE_NAMES = new TagNameSet(
				"continue",
				"rsb:continue",
				"api:continue",
				"arc:continue");
						
	/** The tag name. */
	private String name = null;
	/** A link to the tag element. */
	private ScriptElement element;
	
	/** Constructor */
	public ContinueTag(ScriptElement elt) throws ScriptSyntaxException
	{
		element = elt;
		name = CONTINUE_NAMES.resolve(element);
	
		// The tag takes no attributes. Any attribute is a syntax error at construction time.
		if (element.attributes != null && element.attributes.size() != 0)
			throw new ScriptSyntaxException(getName(),
							getName() + " should not have any attributes.", element);
	}
	
	
	@Override
	public void execute(ScriptScope scope) throws ReportException
	{
		// execute always ends by throwing ContinueException. The finally block pops the tag so the
		// scope's tag stack stays balanced.
		scope.setPosition(element.ordinal);
		scope.pushTag(this);
		try
		{
			// signal the continue to the caller.
			throw new ContinueException(element);
		}
		finally
		{
			scope.popTag(this);
		}
	}

	public String getName()
	{
		return name;
	}
}
