package BelmeVan;

/** Told of each record a JsonRecordReader reads. */
public interface RecordListener
{
	void onRecord(ResultRow record) throws ReportException;
}
