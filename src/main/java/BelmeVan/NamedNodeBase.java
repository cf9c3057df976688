package BelmeVan;

/** A named node standing for a task of the tree. */
public abstract class NamedNodeBase extends NamedExpression
{
	protected NamedNodeBase(String name, String childName, boolean named)
	{
		super(name, childName, named);
	}

	/** True when the node was given a name. */
	public boolean isNamed()
	{
		return hasChildName();
	}

	/** The task the node stands for. */
	public abstract BaseTask getTask();

	/** True when the node answers to the name. */
	public abstract boolean matches(String name);
}
