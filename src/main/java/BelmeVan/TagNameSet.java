package BelmeVan;

import java.util.Arrays;
import java.util.List;

/** The names under which a script tag can be written. */
public class TagNameSet
{
	private final List<String> names;

	public TagNameSet(String... names)
	{
		this.names = Arrays.asList(names);
	}

	/** Whether the qualified name is one of the tag's names. */
	public boolean contains(String name)
	{
		// The match is exact and case-sensitive, so each prefixed form has to be listed, as TryTag
		// does.
		return names.contains(name);
	}

	/** The name under which the node's tag was written. */
	public String nameOf(ScriptElement node)
	{
		// Returns the written name whether or not it is in the set.
		return node.getQualifiedName();
	}

	/** Same as nameOf. */
	public String resolve(ScriptElement node)
	{
		return nameOf(node);
	}
}
