package BelmeVan;

/** Loads the rows of a report table and writes them to the running operation. */
public interface DataLoader
{
	/** Builds the query of the table and loads its rows. */
	void initialize(ReportRequest session, ReportSession connection, ReportProvider context) throws ReportException;

	void load(ResultWriter handler) throws ReportException;

	/** Writes a page of buffered rows. */
	void writeRows(ResultWriter resultWriter, ReportProvider context) throws ReportException;
}
