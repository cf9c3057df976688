package BelmeVan;

/**
 * Base of the named nodes and attributes: a shallow copy is made with clone.
 */
public abstract class BaseNamedValue implements Cloneable
{
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
