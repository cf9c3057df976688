package BelmeVan;

/** A range of value entries: its name and text, its size, and its first and last entries. */
abstract class EntryRange implements ValueEntry
{
	public abstract int size();

	public abstract ValueEntry first();

	public abstract ValueEntry last();
}
