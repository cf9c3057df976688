package BelmeVan;

import java.util.ArrayList;
import java.util.List;

/** A report metric: its metric id, name, the project's column id, the request's column id, sort and metric filters. */
public class ReportFilter implements MetricSpec
{
	private final String id;
	private String name;
	private String columnName;
	private String columnId;
	private String sort;
	private List<GlobalFilterDataContainer> filters = new ArrayList<GlobalFilterDataContainer>();

	public ReportFilter(String id)
	{
		this.id = id;
	}

	public ReportFilter(String id, String name)
	{
		this(id);
		this.name = name;
	}

	/** A metric with the id of its column in the project. */
	public ReportFilter(String id, String name, String columnName)
	{
		this(id, name);
		this.columnName = columnName;
	}

	/** Returns a copy with its own filter list. */
	public ReportFilter copy()
	{
		ReportFilter copy = new ReportFilter(id, name, columnName);
		copy.columnId = columnId;
		copy.sort = sort;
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
		return filters;
	}

	public void setSegments(List<? extends GlobalFilterDataContainer> segments)
	{
		this.filters = new ArrayList<GlobalFilterDataContainer>(segments);
	}
}
