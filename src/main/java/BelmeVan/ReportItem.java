package BelmeVan;

import java.util.ArrayList;

/** A row item of a report: a value of a dimension with its metric data, its parent, children and breakdown filters. */
public class ReportItem implements BreakdownContainer, RangeCondition
{
	private final ReportDimension column;
	private ReportDimension dimension;
	private final String itemId;
	private final String itemName;
	private final String[] data;
	private ReportItem parent;
	private String position;
	private String breakdownId;
	private final ArrayList<ReportItem> children = new ArrayList<ReportItem>();
	private ArrayList segments = new ArrayList();

	/** An item of the column's dimension; its children are at first of the same dimension. */
	public ReportItem(ReportDimension column, String itemId, String itemName, String[] data)
	{
		this.column = column;
		// The dimension starts as the item's own column. setDimension later changes only the
		// dimension children load by, never getColumn.
		this.dimension = column;
		this.itemId = itemId;
		this.itemName = itemName;
		this.data = data;
	}

	/** The dimension the item is a value of. */
	public ReportDimension getColumn()
	{
		return column;
	}

	/** The dimension the item's children are loaded by. */
	public ReportDimension getDimension()
	{
		return dimension;
	}

	public void setDimension(ReportDimension dimension)
	{
		this.dimension = dimension;
	}

	public String getItemId()
	{
		return itemId;
	}

	public String getDisplayValue()
	{
		return itemName;
	}

	/** The item's value, compared by DateRangeMatcher. */
	public String getValue()
	{
		// The display name, not the item id, is what gets compared.
		return itemName;
	}

	/** The metric values of the item, in the order of the request's metrics. */
	public String[] getData()
	{
		// Returns the array itself, not a copy, so changes through it show in the item.
		return data;
	}

	public ReportItem getParent()
	{
		return parent;
	}

	public void setParent(ReportItem parent)
	{
		this.parent = parent;
	}

	public String getPosition()
	{
		return position;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public String getBreakdownId()
	{
		return breakdownId;
	}

	public void setBreakdownId(String breakdownId)
	{
		this.breakdownId = breakdownId;
	}

	public ArrayList<ReportItem> getChildren()
	{
		return children;
	}

	public void addChild(ReportItem child)
	{
		// The child's parent is not set here. Callers set it with setParent.
		children.add(child);
	}

	/** The breakdown filters that lead to this item. */
	public ArrayList getSegments()
	{
		return segments;
	}

	public void setSegments(ArrayList segments)
	{
		// The list is kept, not copied, so it stays shared with the caller.
		this.segments = segments;
	}
}
