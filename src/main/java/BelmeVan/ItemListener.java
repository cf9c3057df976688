package BelmeVan;

/** Told of each item a JsonPageParser reads into its context. */
public interface ItemListener
{
	void itemParsed(ColumnWriter context) throws ReportException;
}
