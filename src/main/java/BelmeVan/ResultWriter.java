package BelmeVan;

/** Buffered rows, read one at a time and written to an operation's writer. */
public interface ResultWriter
{
	boolean hasNext();

	/** Moves to the next row and returns it. */
	DataRow next();

	/** Writes the current row to the writer and pushes it. */
	void write(ColumnWriter writer) throws ReportException;
}
