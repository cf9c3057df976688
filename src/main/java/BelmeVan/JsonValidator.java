package BelmeVan;

/** The JSON validator (EDIStandard 6): element prefix and comments in the JSON output. */
public class JsonValidator extends SchemaValidator
{
	public void setElementPrefix(String value)
	{
		elementPrefix = value;
	}

	public void setOutputComments(boolean value)
	{
		outputComments = value;
	}
}
