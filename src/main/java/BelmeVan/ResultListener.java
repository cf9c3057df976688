package BelmeVan;

/** Hears the messages of a running statement and its results. */
public interface ResultListener
{
	/** Receives a message of the given level (4096 for trace messages). */
	void onMessage(int level, String message);
}
