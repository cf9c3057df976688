package BelmeVan;

import java.util.List;
import java.util.Vector;

/** Collects the rows a reader reads from a response. */
public class ResultCollector
{
	/**
	 * A synchronized Vector. getRows returns it live, not a copy.
	 */
	private final Vector<DataRow> rows = new Vector<DataRow>();

	public void add(DataRow row)
	{
		rows.add(row);
	}

	public List<DataRow> getRows()
	{
		return rows;
	}
}
