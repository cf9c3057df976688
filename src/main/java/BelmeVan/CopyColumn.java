package BelmeVan;

/** A column of a COPY command. */
public class CopyColumn implements DeepCloneable
{
	private final String name;

	public CopyColumn(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public Object clone()
	{
		return new CopyColumn(name);
	}
}
