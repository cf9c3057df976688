package BelmeVan;

import java.util.Vector;

/** A named node of an EDI schema with its child nodes. */
public class SchemaNode
{
	private String name;
	protected Vector children = new Vector();

	public SchemaNode(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public int getChildCount()
	{
		return children.size();
	}

	/** The first node of this subtree (itself included) with the name, or null. */
	public SchemaNode find(String name)
	{
		if (this.name.equals(name))
			return this;
		for (Object child : children)
		{
			SchemaNode found = ((SchemaNode) child).find(name);
			if (found != null)
				return found;
		}
		return null;
	}
}
