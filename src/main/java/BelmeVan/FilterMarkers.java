package BelmeVan;

import java.util.Map;

/** Markers used in place of a condition in the client filters. */
public class FilterMarkers
{
	/**
	 * The service applied a filter only in part (e.g. '=' sent as a contains search): the rows it returns are a
	 * superset, so the whole WHERE clause is to be applied to them. The marker itself decides no row.
	 */
	public static final SqlExpression PARTIAL = new SqlExpression()
	{
		public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
		{
			return ExpressionResult.undefined();
		}

		public Object clone()
		{
			return this;
		}
	};
}
