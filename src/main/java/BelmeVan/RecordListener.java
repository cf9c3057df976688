package BelmeVan;

/** Told of each record a JsonRecordReader reads. */
public interface RecordListener
{
	/**
	 * Called for each record read, and may throw ReportException.
	 */
	void onRecord(DataRow record) throws ReportException;
}
