package BelmeVan;

/** Receives the columns the driver goes through, and decides on the errors met on the way. */
public interface ColumnHandler
{
	/** Called for each column, with its metadata (null when the driver has none for it). */
	void process(ReportDriver driver, ColumnGroup group, BaseColumn column, ScriptParameter metaDataParameter);

	/** Called on an error with a column; setting abort[0] stops the driver. */
	void onError(ReportDriver driver, ColumnGroup group, BaseColumn column, ReportException error, boolean[] abort);
}
