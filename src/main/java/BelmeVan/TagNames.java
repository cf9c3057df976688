package BelmeVan;

/** The names of a script tag (the same as TagNameSet). */
public class TagNames extends TagNameSet
{
	public TagNames(String... names)
	{
		super(names);
	}
}
