package BelmeVan;

/** The kinds of log messages. */
public enum LogCategory
{
	COMMAND, METADATA
}
