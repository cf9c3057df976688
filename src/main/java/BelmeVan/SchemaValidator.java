package BelmeVan;

/** The validator of an EDI standard: holds the flags and the schema root the settings hand it. */
public class SchemaValidator
{
	protected boolean repetitionSeparator = true;
	protected boolean allowSpaceDelimiter = true;
	protected boolean checkIsaQualifiers = true;
	protected boolean allowGs6DigitsDate = false;
	protected String elementPrefix = "";
	protected boolean outputComments = true;
	private SchemaRoot root = null;

	/** The validator's name and the flags it was handed, as text. */
	public String getText()
	{
		return getClass().getSimpleName() + " repetitionSeparator=" + repetitionSeparator
			+ " allowSpaceDelimiter=" + allowSpaceDelimiter + " checkIsaQualifiers=" + checkIsaQualifiers
			+ " allowGs6DigitsDate=" + allowGs6DigitsDate + " elementPrefix=" + elementPrefix
			+ " outputComments=" + outputComments + " root=" + (root == null ? "" : root.getName());
	}

	/** The schema searched first for segments, or null for all loaded schemas. */
	public SchemaRoot getRoot()
	{
		return root;
	}

	public void setRoot(SchemaRoot value)
	{
		root = value;
	}

	public boolean isCheckIsaQualifiers()
	{
		return checkIsaQualifiers;
	}

	public void setCheckIsaQualifiers(boolean value)
	{
		checkIsaQualifiers = value;
	}

	public void setRepetitionSeparator(boolean value)
	{
		repetitionSeparator = value;
	}

	public void setAllowSpaceDelimiter(boolean value)
	{
		allowSpaceDelimiter = value;
	}
}
