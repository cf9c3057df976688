package BelmeVan;

/** The name of an operation, as operations are registered. */
public class OperationName
{
	private final String name;

	public OperationName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
