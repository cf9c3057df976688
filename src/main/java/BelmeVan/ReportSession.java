package BelmeVan;

/** The script a provider operation runs for: its info (table, columns, inputs). */
public class ReportSession
{
	private final InfoTag info;

	public ReportSession(InfoTag info)
	{
		this.info = info;
	}

	/** The running script's info, or null when it has none. */
	public InfoTag getInfo()
	{
		return info;
	}
}
