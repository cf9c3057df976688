package BelmeVan;

/** A dimension value that DateRangeMatcher compares with another. */
public interface RangeCondition
{
	ReportColumn2 getColumn();

	String getValue();
}
