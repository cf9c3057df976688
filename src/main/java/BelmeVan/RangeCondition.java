package BelmeVan;

/** A dimension value that DateRangeMatcher compares with another. */
public interface RangeCondition
{
	/**
	 * ReportItem returns the dimension the item is a value of.
	 */
	ReportDimension getColumn();

	String getValue();
}
