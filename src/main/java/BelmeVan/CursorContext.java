package BelmeVan;

/** What a cursor reads its values under: the format of dates and times in text. */
public interface CursorContext
{
	/** The format that typed values are converted with. */
	DefaultFormat getFormat();
}
