package BelmeVan;

/** An item whose dimension and item id make a breakdown filter. */
public interface BreakdownContainer
{
	/** The dimension the item is a value of. */
	ReportDimension getColumn();

	/**
	 * The item's id within its dimension; with getColumn it makes the breakdown filter.
	 */
	String getItemId();
}
