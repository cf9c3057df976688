package BelmeVan;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/** Runs a SELECT on the driver's tables for provider code and gives its rows as items. */
public class MetadataQuery
{
	/**
	 * The rows of the SELECT on a table, or on a SELECT in FROM ( ... ) whose rows the outer WHERE then filters.
	 * Of a table's WHERE, the conditions the service did not apply are applied to the rows (all of it when the
	 * service applied a filter in part); a condition on a value the row does not have keeps the row.
	 */
	public static MetadataField[] select(String sql, ReportRequest request) throws ReportException
	{
		SelectQuery query;
		try
		{
			query = (SelectQuery) SqlParser.parse(sql, new SqlContext());
		}
		catch (ReportException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw ReportErrorFactory.wrap(e);
		}
		Vector<ItemData> rows = rows(query, request);
		MetadataField[] fields = new MetadataField[rows.size()];
		for (int i = 0; i < fields.length; i++)
		{
			ItemWrapper field = new ItemWrapper(rows.get(i));
			field.setResolved(true);
			fields[i] = field;
		}
		return fields;
	}

	private static Vector<ItemData> rows(SelectQuery query, ReportRequest request) throws ReportException
	{
		if (query.getSubQuery() != null)
		{
			return filter(rows(query.getSubQuery().getStatement(), request), whole(query));
		}
		QueryScript script = new QueryScript(query);
		Vector<ItemData> rows = new DriverConnection(request).select(script);
		ArrayList<SqlExpression> conditions = new ArrayList<SqlExpression>();
		if (script.getQuery() != null)
		{
			for (ClientFilter filter : script.getQuery().getClientFilters())
			{
				if (filter.getCondition() == FilterMarkers.PARTIAL)
				{
					return filter(rows, whole(query));
				}
				conditions.add(filter.getCondition());
			}
		}
		return filter(rows, conditions);
	}

	/** The query's whole WHERE condition, none when it has no WHERE. */
	private static ArrayList<SqlExpression> whole(SelectQuery query)
	{
		ArrayList<SqlExpression> conditions = new ArrayList<SqlExpression>();
		if (query.getWhereClause() != null)
		{
			conditions.add(query.getWhereClause());
		}
		return conditions;
	}

	/** The rows for which no condition is false or null. */
	private static Vector<ItemData> filter(Vector<ItemData> rows, ArrayList<SqlExpression> conditions)
	{
		Vector<ItemData> kept = new Vector<ItemData>();
		for (ItemData row : rows)
		{
			boolean keep = true;
			Map<String, Object> values = new java.util.HashMap<String, Object>(row.toHashtable());
			for (SqlExpression condition : conditions)
			{
				ExpressionResult result = condition.evaluate(values, false);
				keep &= result.getType() == DataType.UNDEFINED || result.asBoolean(false);
			}
			if (keep)
			{
				kept.add(row);
			}
		}
		return kept;
	}
}
