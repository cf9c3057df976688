package BelmeVan;

/** The types of expression values. */
public enum DataType
{
	UNDEFINED, NULL, BOOLEAN, NUMBER, STRING
}
