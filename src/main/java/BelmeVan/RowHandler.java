package BelmeVan;

/** Handles each row a JsonRowReader reads into its writer's current row. */
public interface RowHandler
{
	void handleRow(ColumnWriter writer) throws ReportException;
}
