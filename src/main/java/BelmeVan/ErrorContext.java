package BelmeVan;

/** Where an error arose: it names the codes its source gives errors. */
public interface ErrorContext
{
	/** The name of the code (such as COLUMN_NOT_FOUND), or null when it has none. */
	String nameOf(String code);
}
