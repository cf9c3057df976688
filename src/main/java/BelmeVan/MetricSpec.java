package BelmeVan;

import java.util.List;

/** A metric of a report request, as buildRequestBody writes it. */
public interface MetricSpec
{
	/**
	 * This is the id of the metric itself, apart from getColumnId.
	 */
	String getId();

	String getColumnId();

	String getColumnName();

	List<? extends GlobalFilterDataContainer> getFilters();

	String getSort();
}
