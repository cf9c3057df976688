package BelmeVan;

import java.util.ArrayList;
import java.util.List;

/** A report metric: its metric id, name, the project's column id, the request's column id, sort and metric filters. */
public class ReportMetric implements MetricSpec
{
	private final String id;
	private String name;
	private String columnName;
	private String columnId;
	private String sort;
	private List<GlobalFilterDataContainer> filters = new ArrayList<GlobalFilterDataContainer>();

	public ReportMetric(String id)
	{
		this.id = id;
	}

	public ReportMetric(String id, String name)
	{
		this(id);
		this.name = name;
	}

	/** The metric of a report column (other:metricname), named as the column. */
	public ReportMetric(ColumnInfo column)
	{
		this(column.getProperty("other:metricname"), column.getName());
	}

	/** A metric with the id of its column in the project. */
	public ReportMetric(String id, String name, String columnName)
	{
		this(id, name);
		this.columnName = columnName;
	}

	/** Returns a copy with its own filter list. */
	public ReportMetric copy()
	{
		ReportMetric copy = new ReportMetric(id, name, columnName);
		copy.columnId = columnId;
		copy.sort = sort;
		// The copy gets its own list, so adding filters to it leaves this metric alone. The filter
		// objects themselves are shared.
		copy.filters = new ArrayList<GlobalFilterDataContainer>(filters);
		return copy;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	/** The id of the metric's column in the project (its API column id). */
	public String getColumnName()
	{
		return columnName;
	}

	public String getApiColumnId()
	{
		return columnName;
	}

	/** The column id within the report request. */
	public String getColumnId()
	{
		return columnId;
	}

	public void setColumnId(String columnId)
	{
		this.columnId = columnId;
	}

	public String getSort()
	{
		return sort;
	}

	/** The metric filters, referred to by their ids. */
	public List<GlobalFilterDataContainer> getFilters()
	{
		// Returns the live list, so changes through it alter this metric.
		return filters;
	}

	public void setSegments(List<? extends GlobalFilterDataContainer> segments)
	{
		// Copied into a new list, so later changes to the argument do not show here.
		this.filters = new ArrayList<GlobalFilterDataContainer>(segments);
	}
}
