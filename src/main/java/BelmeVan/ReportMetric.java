package BelmeVan;

/** A report metric, the same as ReportFilter. */
public class ReportMetric extends ReportFilter
{
	/** The metric of a report column (other:metricname), named as the column. */
	public ReportMetric(ColumnInfo column)
	{
		super(column.getProperty("other:metricname"), column.getName());
	}
}
