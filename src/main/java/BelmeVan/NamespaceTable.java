package BelmeVan;

/**
 * The namespace prefixes declared on an element and those in scope from its ancestors.
 */
class NamespaceTable
{
	private StringList declared = new StringList();
	private StringList scope = new StringList();

	public void setDeclared(StringList declared)
	{
		this.declared = declared;
	}

	public void setScope(StringList scope)
	{
		this.scope = scope;
	}

	/**
	 * True when the prefix is "xml", declared on the element, or in scope; a prefix found only in
	 * scope is appended to inherited (separated by spaces), as it must be declared again on a copy.
	 */
	public static boolean matches(StringList declared, StringList scope, String prefix, StringFormatter inherited)
	{
		if ("xml".equals(prefix) || declared.contains(prefix))
			return true;
		if (!scope.contains(prefix))
			return false;
		if (inherited != null)
			inherited.append(inherited.getText().length() == 0 ? prefix : " " + prefix);
		return true;
	}
}
