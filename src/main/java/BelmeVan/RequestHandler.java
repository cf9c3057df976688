package BelmeVan;

/** Handles the operations a ReportSource registers it for with the connection. */
public interface RequestHandler
{
	String getName();

	void handleRequest(ColumnWriter writer) throws ReportException;
}
