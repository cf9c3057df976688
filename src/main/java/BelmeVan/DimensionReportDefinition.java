package BelmeVan;

import java.util.ArrayList;
import java.util.List;

/** A visualization of a mobile scorecard project: its metrics, drill-in dimensions, segments, date ranges and filters. */
public class DimensionReportDefinition extends ReportDefinition
{
	/**
	 * Setters replace the lists and getters hand out the live lists, so callers' changes show
	 * here.
	 */
	private ArrayList<String> segmentIds = new ArrayList<String>();
	private ArrayList<String> dateRangeIds = new ArrayList<String>();
	private ValueList<String> filters = new ValueList<String>();
	private final List<ReportMetric> metrics = new ArrayList<ReportMetric>();
	private final List<ReportDimension> dimensions = new ArrayList<ReportDimension>();
	/**
	 * Kept apart from segmentIds: this holds the visualization's ids, segmentIds the project's.
	 */
	private final List<String> segments = new ArrayList<String>();

	/** The project's segment ids. */
	public ArrayList<String> getSegmentIds()
	{
		return segmentIds;
	}

	public void setSegmentIds(ArrayList<String> segmentIds)
	{
		this.segmentIds = segmentIds;
	}

	/** The date range ids selectable on the first screen. */
	public ArrayList<String> getDateRanges()
	{
		// The list set by setDateRangeIds.
		return dateRangeIds;
	}

	public void setDateRangeIds(ArrayList<String> dateRangeIds)
	{
		this.dateRangeIds = dateRangeIds;
	}

	/** The selectable segment filters (comma separated by toString). */
	public ValueList<String> getSegment()
	{
		// The list set by setFilters.
		return filters;
	}

	public void setFilters(ValueList<String> filters)
	{
		this.filters = filters;
	}

	public List<ReportMetric> getMetrics()
	{
		return metrics;
	}

	public List<ReportDimension> getDimensions()
	{
		return dimensions;
	}

	/** The report's dimensions, as for a metric report. */
	public List<ReportDimension> getColumns()
	{
		// Same list as getDimensions, so a change through either shows in both.
		return dimensions;
	}

	/** The visualization's own segment ids. */
	public List<String> getSegments()
	{
		return segments;
	}
}
