package BelmeVan;

/** Converts a column value from one type to another. */
public interface ValueConverter
{
	/** The value converted; null stays null. */
	Object convert(Object value, ImportSettings settings) throws Exception;
}
