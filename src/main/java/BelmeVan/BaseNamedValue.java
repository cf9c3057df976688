package BelmeVan;

/**
 * Base of the named nodes and attributes: clone makes a shallow copy (XmlNode copies its text and children too).
 */
public abstract class BaseNamedValue implements Cloneable
{
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Fields are copied as they are, so objects they refer to stay shared with the copy.
		return super.clone();
	}
}
