package BelmeVan;

import java.util.Vector;

/** Buffered rows, read one at a time and written to an operation's writer. */
public class ResultWriter
{
	private final Vector<DataRow> rows;
	private int index = -1;

	public ResultWriter(Vector<DataRow> rows)
	{
		this.rows = rows;
	}

	public boolean hasNext()
	{
		return index + 1 < rows.size();
	}

	/** Moves to the next row and returns it. */
	public DataRow next()
	{
		return rows.get(++index);
	}

	/** Writes the current row to the writer and pushes it. */
	public void write(ColumnWriter writer) throws ReportException
	{
		DataRow row = writer.getRow();
		row.clear();
		for (String name : rows.get(index).getNames())
		{
			row.setValue(name, rows.get(index).getValue(name));
		}
		writer.writeRow();
	}
}
