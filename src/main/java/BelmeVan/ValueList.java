package BelmeVan;

import java.util.ArrayList;
import java.util.Collection;

/** A list of values whose text form is the values joined by commas. */
public class ValueList<T> extends ArrayList<T>
{
	public ValueList()
	{
	}

	public ValueList(Collection<T> values)
	{
		super(values);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// No comma before the first value and no spaces; e.g. a, b, c gives a,b,c, and an empty
		// list gives an empty string.
		for (int i = 0; i < size(); i++)
			sb.append(i == 0 ? "" : ",").append(get(i));
		return sb.toString();
	}
}
