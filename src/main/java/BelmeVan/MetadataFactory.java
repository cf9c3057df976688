package BelmeVan;

/** Makes empty items of name/value attributes. */
public class MetadataFactory
{
	public MetadataField create()
	{
		return new ItemWrapper(new ItemData());
	}
}
