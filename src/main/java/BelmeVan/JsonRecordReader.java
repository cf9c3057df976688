package BelmeVan;

import com.fasterxml.jackson.databind.JsonNode;

/** Reads the records at a path of a response and tells a listener of each; the same reader as JsonRowReader. */
public class JsonRecordReader extends JsonRowReader
{
	private RecordListener listener;

	public JsonRecordReader()
	{
		// No writer: readRow is overridden, so the handler path that needs one is never taken.
		super(null);
	}

	public void setRootPath(String path)
	{
		setRowPath(path);
	}

	public void setListener(RecordListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void readRow(JsonNode node) throws ReportException
	{
		DataRow record = new DataRow();
		fill(record, node);
		// A new row per record, so the listener may keep it; the listener must be set before read.
		listener.onRecord(record);
	}
}
