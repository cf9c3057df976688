package BelmeVan;

/** A name and its value, as given to URL templates. */
public class NameValue extends NameValuePair
{
	public NameValue(String name, String value)
	{
		// Name and value are kept by the base class setters, not in fields here.
		setName(name);
		setValue(value);
	}
}
