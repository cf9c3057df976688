package BelmeVan;

/** A report dimension, the same as ReportColumn2. */
public class ReportDimension extends ReportColumn2
{
	/** The dimension of a report column. */
	public ReportDimension(ColumnInfo column)
	{
		super((ScriptParameter) column);
	}
}
