package BelmeVan;

/** The finally tag: a block its parent runs after its other tags, whether they raised an error or not. */
public class FinallyTag extends ErrorBlockTag
{
	static final TagNameSet TAG_NAMES = new TagNameSet("finally", "rsb:finally", "api:finally", "arc:finally");

	public FinallyTag(ScriptElement node)
	{
		// Being an ErrorBlockTag, its own errors go to its own catch children.
		super(node);
	}
}
