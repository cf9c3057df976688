package BelmeVan;

/** A provider operation: runs with the connection, the table's script info and the running operation. */
public interface ReportSource
{
	void execute(ReportRequest request, ReportSession session, ReportProvider provider) throws ReportException;
}
