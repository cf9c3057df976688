package BelmeVan;

import java.util.ArrayList;
import java.util.List;

/** A freeform table of a project panel: its metrics (filters), dimension rows and date range. */
public class MetricReportDefinition extends ReportDefinition
{
	private String dateRangeId;
	private String dateRangeDefinition;
	private List<ReportMetric> filters = new ArrayList<ReportMetric>();
	private List<ReportDimension> columns = new ArrayList<ReportDimension>();

	/**
	 * rsid is the report suite id of the base class under another name; both accessors share the
	 * one value.
	 */
	public String getRsid()
	{
		return getReportSuiteId();
	}

	public void setRsid(String rsid)
	{
		setReportSuiteId(rsid);
	}

	public String getDateRangeId()
	{
		return dateRangeId;
	}

	public void setDateRangeId(String dateRangeId)
	{
		this.dateRangeId = dateRangeId;
	}

	/** The preset date range id of the panel. */
	public String getDateRange()
	{
		// This is the same value as getDateRangeId; no separate field holds it.
		return dateRangeId;
	}

	public String getDateRangeDefinition()
	{
		return dateRangeDefinition;
	}

	public void setDateRangeDefinition(String dateRangeDefinition)
	{
		this.dateRangeDefinition = dateRangeDefinition;
	}

	/** The panel's date range when its definition is already a start/end range, else null. */
	public String getDateFilter()
	{
		// A preset id, a null definition or any text that isValidDateRange refuses yields null.
		return AnalyticsRequests.isValidDateRange(dateRangeDefinition) ? dateRangeDefinition : null;
	}

	public List<ReportMetric> getFilters()
	{
		// The list itself is returned, so a caller's changes reach this definition.
		return filters;
	}

	public void setFilters(List<ReportMetric> filters)
	{
		this.filters = filters;
	}

	public List<ReportDimension> getColumns()
	{
		return columns;
	}

	public void setColumns(List<ReportDimension> columns)
	{
		this.columns = columns;
	}
}
