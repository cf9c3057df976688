package BelmeVan;

/** The name of a script node: prefix (title), namespace (id), qualified name (label) and local name (key). */
public class QualifiedName
{
	String title;
	String id;
	String label;
	String key;

	public QualifiedName()
	{
		this("", "", "", "");
	}

	public QualifiedName(String title, String id, String label, String key)
	{
		this.title = title;
		this.id = id;
		this.label = label;
		this.key = key;
	}

	/** Whether the name is written as the expression: its qualified name, its local name, or namespace/local name. */
	public boolean matches(String expression)
	{
		if (expression.equals(label) || expression.equals(key))
		{
			return true;
		}
		return id.length() > 0 && expression.equals((id.endsWith("/") ? id : id + "/") + key);
	}
}
