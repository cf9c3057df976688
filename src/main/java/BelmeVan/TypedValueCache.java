package BelmeVan;

/** The converter of each column of a result, kept with the type it converts to. */
public class TypedValueCache
{
	private int[] types;
	private ValueConverter[] converters;

	public TypedValueCache(int columnCount)
	{
		types = new int[columnCount];
		converters = new ValueConverter[columnCount];
	}

	/** Keeps the converter of the column at the index to the type. */
	public void put(int index, int dataType, ValueConverter converter)
	{
		types[index] = dataType;
		converters[index] = converter;
	}

	/** The converter of the column at the index when it converts to the type, else null. */
	public ValueConverter get(int index, int dataType)
	{
		return converters[index] != null && types[index] == dataType ? converters[index] : null;
	}
}
