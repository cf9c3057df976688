package BelmeVan;

/** The script a provider operation runs for: its info (table, columns, inputs). */
public class ReportSession
{
	private final InfoTag info;
	private QueryScript query;

	public ReportSession(InfoTag info)
	{
		this.info = info;
	}

	/** The session of a table read: the script's info and the statement it reads for. */
	public ReportSession(InfoTag info, QueryScript query)
	{
		this.info = info;
		this.query = query;
	}

	/** The statement of the table read (its table and settings). */
	public QueryScript getTableInfo()
	{
		return query;
	}

	/** Same as getTableInfo: the statement's columns are read by its table and limited by its LIMIT. */
	public QueryScript getColumnInfo()
	{
		return query;
	}

	/** The running script's info, or null when it has none. */
	public InfoTag getInfo()
	{
		return info;
	}
}
