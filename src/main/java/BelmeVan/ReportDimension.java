package BelmeVan;

/** A report dimension, the same as ReportColumn2. */
public class ReportDimension extends ReportColumn2
{
	public ReportDimension(String dimension, String name)
	{
		super(dimension, name);
	}
}
