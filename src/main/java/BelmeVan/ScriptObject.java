package BelmeVan;

import java.util.ArrayList;
import java.util.List;

/**
 * A result cursor: rows of values under column metadata. It holds its rows in memory, or it is
 * laid over another cursor and passes each call on to it (the cursors over others override what they change).
 */
public class ScriptObject
{
	private ScriptParameter[] columns;
	private List<Object[]> rows;
	private ScriptObject source;
	private int position = -1;
	private CursorContext context;
	private ResultListener listener;

	/** A result of the given columns and rows, each row one value per column, before its first row. */
	public ScriptObject(ScriptParameter[] columns, List<Object[]> rows)
	{
		this.columns = columns;
		this.rows = rows;
	}

	/** A cursor over the source cursor. */
	protected ScriptObject(ScriptObject source)
	{
		this.source = source;
	}

	/** Lays the cursor over another source cursor. */
	protected void setSource(ScriptObject source)
	{
		this.source = source;
	}

	/** Moves to the next row; false when there is none. */
	public boolean next() throws Exception
	{
		if (source != null)
			return source.next();
		return moveTo(position + 1);
	}

	/** Moves to the first row; false when there is none. */
	public boolean first() throws Exception
	{
		return moveTo(0);
	}

	/** Moves to the row at the index (from 0); false when there is no such row. */
	public boolean moveTo(int index) throws Exception
	{
		if (source != null)
			return source.moveTo(index);
		position = Math.max(-1, Math.min(index, rows.size()));
		return position >= 0 && position < rows.size();
	}

	/** True when the cursor has passed the last row. */
	public boolean isAfterLast() throws Exception
	{
		if (source != null)
			return source.isAfterLast();
		return position >= rows.size();
	}

	/** The value of the column at the index (from 0) in the current row. */
	public Object getValue(int index) throws Exception
	{
		if (source != null)
			return source.getValue(index);
		return rows.get(position)[index];
	}

	/** The value of the column at the index converted to the java.sql.Types type. */
	public Object getValue(int dataType, int index) throws Exception
	{
		return getTypedValue(index, dataType);
	}

	/** The value of the column at the index converted from the column's type to the java.sql.Types type. */
	public Object getTypedValue(int index, int dataType) throws Exception
	{
		DefaultFormat format = context == null ? DefaultFormat.INSTANCE : context.getFormat();
		int columnType = getColumnMetadata()[index].getDataType();
		return ConverterFactory.createConverter(columnType, dataType, format).convert(getValue(index), null);
	}

	/** True when the column at the index has no value in the current row. */
	public boolean isNull(int index) throws Exception
	{
		return getValue(index) == null;
	}

	public int getColumnCount()
	{
		if (source != null)
			return source.getColumnCount();
		return columns.length;
	}

	public int getRowCount() throws Exception
	{
		if (source != null)
			return source.getRowCount();
		return rows.size();
	}

	/** The columns of the result. */
	public ScriptParameter[] getColumnMetadata() throws Exception
	{
		if (source != null)
			return source.getColumnMetadata();
		return columns;
	}

	/** The columns of the result, as getColumnMetadata gives them. */
	public ScriptParameter[] getParameters() throws Exception
	{
		return getColumnMetadata();
	}

	/** Releases the rows, telling the listener how many there were. */
	public void close() throws Exception
	{
		if (source != null)
		{
			source.close();
			return;
		}
		if (listener != null)
			listener.onMessage(4096, "Closed a result of " + rows.size() + " rows.");
		rows = new ArrayList<Object[]>();
		position = -1;
	}

	/** Sets the context whose format typed values are converted with. */
	public void setContext(CursorContext context)
	{
		this.context = context;
		if (source != null)
			source.setContext(context);
	}

	/** Sets the listener that hears of the result's closing. */
	public void setListener(ResultListener listener)
	{
		if (source != null)
			source.setListener(listener);
		this.listener = listener;
	}
}
