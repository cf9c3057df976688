package BelmeVan;

/** Base of the simple value holders. */
public class ValueObject
{
}
