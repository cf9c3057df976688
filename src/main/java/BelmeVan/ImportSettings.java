package BelmeVan;

/** Limits under which result columns are read: longer character or binary columns are widened to no limit (0 for none). */
public class ImportSettings
{
	public int maxCharLength;
	public int maxBinaryLength;
}
