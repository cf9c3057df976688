package BelmeVan;

import java.util.List;
import java.util.Vector;

/** Collects the rows a reader reads from a response. */
public class ResultCollector
{
	private final Vector<ResultRow> rows = new Vector<ResultRow>();

	public void add(ResultRow row)
	{
		rows.add(row);
	}

	public List<ResultRow> getRows()
	{
		return rows;
	}
}
