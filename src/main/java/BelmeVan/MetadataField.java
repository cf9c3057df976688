package BelmeVan;

/** An item of name/value attributes, as provider code reads and writes it. */
public interface MetadataField
{
	/** The value of an attribute, null when not set. */
	String getValue(String name);

	/** Same as getValue. */
	String get(String name);

	/** Same as getValue. */
	String getAttribute(String name);

	/** Sets an attribute. */
	void set(String name, String value);

	/** Marks the values as final text: [name] references in them are no longer replaced. */
	void setResolved(boolean resolved);
}
