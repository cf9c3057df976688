package BelmeVan;

/** The try tag: a block whose errors go to its catch children. */
public class TryTag extends ErrorBlockTag
{
	/**
	 * The tag under its bare name and under the rsb, api and arc prefixes.
	 */
	static final TagNameSet TAG_NAMES = new TagNameSet("try", "rsb:try", "api:try", "arc:try");

	public TryTag(ScriptElement node)
	{
		super(node);
	}
}
