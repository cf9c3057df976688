package BelmeVan;

/** What the dialect knows of a function: its name and the type of its result. */
public class FunctionMetadata
{
	public FunctionMetadata(String name, DataType resultType)
	{
	}
}
