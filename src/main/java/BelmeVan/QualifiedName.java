package BelmeVan;

/** The name of a script node: prefix, namespace, qualified name and local name. */
public class QualifiedName
{
	String prefix;
	String namespace;
	String qualifiedName;
	String localName;

	public QualifiedName()
	{
		// The parts are empty strings, not null, so matches can call equals and length directly.
		this("", "", "", "");
	}

	public QualifiedName(String prefix, String namespace, String qualifiedName, String localName)
	{
		this.prefix = prefix;
		this.namespace = namespace;
		this.qualifiedName = qualifiedName;
		this.localName = localName;
	}

	/** Whether the name is written as the expression: its qualified name, its local name, or namespace/local name. */
	public boolean matches(String expression)
	{
		if (expression.equals(qualifiedName) || expression.equals(localName))
		{
			return true;
		}
		// A slash is added only when missing, so namespace "urn:x" or "urn:x/" with local name "a"
		// both match "urn:x/a".
		return namespace.length() > 0 && expression.equals((namespace.endsWith("/") ? namespace : namespace + "/") + localName);
	}
}
