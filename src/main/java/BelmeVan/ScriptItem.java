package BelmeVan;

/** A scope of a running script: a named item whose attributes are seen by the tags inside it, and its parent scope. */
public class ScriptItem extends ItemData
{
	private final String name;
	private String value;
	private ScriptItem parent;

	public ScriptItem(String name)
	{
		this.name = name;
	}

	/** Sets an attribute of the scope. */
	public void setAttribute(String name, String value)
	{
		setValue(name, value);
	}

	public void setParent(ScriptItem parent)
	{
		this.parent = parent;
	}

	/** Sets the scope's own value. */
	public void setValue(String value)
	{
		this.value = value;
	}

	/** Removes the scope's attributes. */
	public void clear()
	{
		remove("*");
	}

	/** The value of an attribute (or of the scope, by its name) in this scope or those around it; null when none has it. */
	public String lookup(String name)
	{
		String v = name.equalsIgnoreCase(this.name) ? value : getValue(name);
		if (v == null && parent != null)
		{
			return parent.lookup(name);
		}
		return v;
	}
}
