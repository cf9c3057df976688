package BelmeVan;

/** A report metric, the same as ReportFilter. */
public class ReportMetric extends ReportFilter
{
	public ReportMetric(String id, String name)
	{
		super(id, name);
	}
}
