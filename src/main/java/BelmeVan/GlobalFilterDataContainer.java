/*
 * Holds one filter's fields as plain properties, with no checks on any value; every field starts
 * null, and no method of the class assigns itemIds or additionalItemIds, which have getters only.
 */
package BelmeVan;

/** One global or metric filter of a report request: a breakdown, segment or date range. */
public class GlobalFilterDataContainer
{
	private String id;
	private String type;
	private String dimension;
	private String itemId;
	private String[] itemIds;
	private String segmentId;
	private String dateRange;
	private String[] additionalItemIds;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/** breakdown, segment or dateRange. */
	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getDimension()
	{
		return dimension;
	}

	public void setDimension(String dimension)
	{
		this.dimension = dimension;
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	/**
	 * Hands out the stored array itself, so a caller that changes its elements changes this filter
	 * too.
	 */
	public String[] getItemIds()
	{
		return itemIds;
	}

	public String getSegmentId()
	{
		return segmentId;
	}

	public void setSegmentId(String segmentId)
	{
		this.segmentId = segmentId;
	}

	public String getDateRange()
	{
		return dateRange;
	}

	public void setDateRange(String dateRange)
	{
		this.dateRange = dateRange;
	}

	/**
	 * Likewise returns the stored array, not a copy.
	 */
	public String[] getAdditionalItemIds()
	{
		return additionalItemIds;
	}
}
