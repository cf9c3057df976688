package BelmeVan;

/** Where CMS streams send their log lines. */
public interface CmsDataSink
{
	/** The level up to which lines are logged. */
	public int getLogLevel();

	/** True when logging is on. */
	public boolean isLogEnabled();

	/** Logs a line at the level under the category. */
	public void log(int level, String text, String category);
}
