package BelmeVan;

/** What the dialect knows of a function: its name and the type of its result. */
public class FunctionMetadata
{
	private final String name;
	private final DataType resultType;

	public FunctionMetadata(String name, DataType resultType)
	{
		this.name = name;
		this.resultType = resultType;
	}

	public String getName()
	{
		return name;
	}

	public DataType getResultType()
	{
		return resultType;
	}
}
