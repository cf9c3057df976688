package BelmeVan;

/** The JSON type JsonPathBuilder writes a value as. */
public enum JsonValueType
{
	TEXT
}
