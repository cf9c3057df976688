package BelmeVan;

/** A report dimension: its id (e.g. variables/page), column name, sort and its place in a project's breakdown tree. */
public class ReportDimension
{
	private String dimension;
	private String name;
	private String parentItemId;
	private String parentPosition;
	private int level;
	private String sortOrder;
	private String sortColumnId;
	private final StringBuilder path = new StringBuilder();
	private int responseCount;

	public ReportDimension(String dimension, String name)
	{
		this.dimension = dimension;
		this.name = name;
	}

	/** A dimension read from a report column's metadata. */
	public ReportDimension(ScriptParameter column)
	{
		// The id comes from other:dimensionname, and the name from the column name itself.
		this(column.getProperty("other:dimensionname"), column.getColumnName());
		this.sortOrder = column.getProperty("other:sortorder");
		this.sortColumnId = column.getProperty("other:sortcolumnid");
	}

	/** The dimension of a report column. */
	public ReportDimension(ColumnInfo column)
	{
		// The cast picks the ScriptParameter constructor. Without it, the call would name this
		// constructor itself.
		this((ScriptParameter) column);
	}

	/** The dimension id. */
	public String getDimension()
	{
		// getDimension, getDimensionId and getFullName all return this same id.
		return dimension;
	}

	public String getDimensionId()
	{
		return dimension;
	}

	/** The dimension id, by which date dimensions are recognised. */
	public String getFullName()
	{
		return dimension;
	}

	public String getName()
	{
		return name;
	}

	public void setParentItemId(String parentItemId)
	{
		this.parentItemId = parentItemId;
	}

	public String getParentPosition()
	{
		return parentPosition;
	}

	public void setParentPosition(String parentPosition)
	{
		this.parentPosition = parentPosition;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	/** The sort order, asc or desc. */
	public String getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder(String sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	/** The id of the column the rows are sorted by. */
	public String getSortColumnId()
	{
		return sortColumnId;
	}

	public void setSortColumnId(String sortColumnId)
	{
		this.sortColumnId = sortColumnId;
	}

	/** The sort order used when the dimension itself is sorted. */
	public String getDefaultSort()
	{
		// Reads the same field as getSortOrder. getDimensionSort likewise returns sortColumnId.
		return sortOrder;
	}

	/** The column whose metric carries the sort; empty when the dimension itself is sorted. */
	public String getDimensionSort()
	{
		return sortColumnId;
	}

	/** The breakdown path: "r" for the top level, then "-" and the position for each level below. */
	public StringBuilder getPath()
	{
		// Returns the live builder. Callers append to it, and getValue reads whatever it holds at
		// that moment.
		return path;
	}

	/** The breakdown id of this dimension, its path. */
	public String getValue()
	{
		return path.toString();
	}

	public int getResponseCount()
	{
		return responseCount;
	}

	public void setResponseCount(int responseCount)
	{
		this.responseCount = responseCount;
	}
}
