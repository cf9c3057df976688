package BelmeVan;

/** A range of value entries: its name and text (EntryDelegate adds its size and its first and last entries). */
abstract class EntryRange implements ValueEntry
{
}
