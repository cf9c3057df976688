package BelmeVan;

/** The callbacks and log settings of a CMS, MIME or EDI component: status, text and binary events and log files. */
public interface CmsSettings extends MessageHandler
{
	/** The level up to which status details are reported (0 none, 1 info, 2 verbose, 3 debug). */
	public int getLogLevel();

	/** Writes data to the log file with the given name suffix. */
	public void writeLog(String name, byte[] data, int offset, int size);

	/** Appends data to the log file with the given name suffix. */
	public void appendLog(String name, byte[] data, int offset, int size);

	/** True when the component reports to these callbacks. */
	public boolean isEnabled();
}
