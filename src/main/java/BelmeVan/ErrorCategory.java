package BelmeVan;

/** The kinds of driver errors. */
public enum ErrorCategory
{
	GENERAL, SQL, DATA_SOURCE, METADATA, OAUTH
}
