package BelmeVan;

/** Checks of the place of a tag in its script. */
public class TagValidation
{
	/** Raises a TagException when a tag that needs a parent has none. */
	public static void validateParent(ScriptElement parent) throws TagException
	{
		if (parent == null)
		{
			// The exception carries an empty tag name and no node.
			throw new TagException("", "The tag must be inside another tag.", null);
		}
	}
}
