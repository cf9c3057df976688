package BelmeVan;

/** One named value of an entry range. */
public interface ValueEntry
{
	/**
	 * The name by which the value is found within its range.
	 */
	String getName();

	String getText();
}
