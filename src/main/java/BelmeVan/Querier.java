package BelmeVan;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A step of the making of a SELECT's result from the rows read; the steps form a chain (getNext). This step, the
 * first, takes the rows the steps after it keep and gives the SELECT list's values of them: grouped, HAVING, DISTINCT,
 * ORDER BY, then LIMIT.
 */
public class Querier
{
	/** The aggregate functions the client side computes over the rows of a group. */
	private static final List<String> AGGREGATES = Arrays.asList("COUNT", "SUM", "MIN", "MAX", "AVG");

	private final Querier next;

	public Querier(Querier next)
	{
		this.next = next;
	}

	/** The step after this one, or null. */
	public Querier getNext()
	{
		return next;
	}

	/** The rows of the run that pass this step and the ones after it. */
	protected List<ItemData> filter(ScriptNode node) throws Exception
	{
		// With no next step the node's rows are returned unfiltered.
		return next == null ? node.getRows() : next.filter(node);
	}

	/**
	 * The result of the run: the rows kept, in groups (by GROUP BY; one group when an aggregate is asked for), those HAVING
	 * keeps, as the SELECT list gives them (once each for DISTINCT), in ORDER BY's order, at most limit of them (all when
	 * limit is negative).
	 */
	@SuppressWarnings("unchecked")
	public ScriptObject execute(ScriptNode node, Hashtable parameters, int limit) throws Exception
	{
		// Every clause is walked first, so an unsupported function fails before the rows are
		// filtered.
		SelectQuery query = (SelectQuery) node.getSession().getStatement();
		List<FunctionExpression> aggregates = new ArrayList<FunctionExpression>();
		for (BaseTask clause : clauses(query))
			collect(clause, new ArrayList<BaseColumn>(), aggregates);
		List<ItemData> rows = filter(node);
		Vector<ScriptParameter> metadata = (Vector<ScriptParameter>) node.getScriptNode().getSymbols().get("DataMetadata");
		List<String> names = new ArrayList<String>();
		List<BaseColumn> items = new ArrayList<BaseColumn>();
		for (SelectItem item : node.getSession().getColumns())
		{
			// * expands to the declared columns first and then to names found only in rows. Each
			// name appears once, in first-seen order.
			if (item instanceof SelectAllItem)
			{
				List<String> all = new ArrayList<String>();
				for (ScriptParameter column : metadata == null ? new Vector<ScriptParameter>() : metadata)
					all.add(column.getColumnName());
				for (ItemData row : rows)
					all.addAll(row.getNames());
				// A name already listed by an earlier SELECT item is skipped here too.
				for (String name : all)
					if (!names.contains(name))
					{
						names.add(name);
						items.add(new ReportColumn(name));
					}
			}
			else
			{
				// Explicit items are added even when their names repeat.
				names.add(((BaseColumn) item).getName());
				items.add((BaseColumn) item);
			}
		}
		ScriptParameter[] columns = new ScriptParameter[names.size()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = column(node.getSession().getStatement().getTableName(), names.get(i), items.get(i), metadata, rows);
		Map<List<Object>, List<ItemData>> groups = new LinkedHashMap<List<Object>, List<ItemData>>();
		// An aggregate or a GROUP BY makes the result grouped. An aggregate without GROUP BY puts
		// all rows in one group.
		boolean grouped = !aggregates.isEmpty() || !query.getGroupByItems().isEmpty();
		// The empty-key group is made before any row, so an aggregate over no rows still gives one
		// result row, e.g. COUNT(*) = 0.
		if (grouped && query.getGroupByItems().isEmpty())
			groups.put(new ArrayList<Object>(), new ArrayList<ItemData>());
		for (int r = 0; r < rows.size(); r++)
		{
			List<Object> key = new ArrayList<Object>();
			for (Expression e : query.getGroupByItems())
				key.add(e.evaluate(toMap(rows.get(r)), false).getValue());
			// Without grouping the row's index is the key, so each row is its own group and equal
			// rows are never merged.
			if (!grouped)
				key.add(r);
			// LinkedHashMap keeps groups in order of their first row, so the result keeps row
			// order when unsorted.
			groups.computeIfAbsent(key, k -> new ArrayList<ItemData>()).add(rows.get(r));
		}
		List<Object[]> sorted = new ArrayList<Object[]>();
		Set<List<Object>> seen = new HashSet<List<Object>>();
		for (List<ItemData> group : groups.values())
		{
			// Values other than aggregates come from the group's first row; the empty group reads
			// an empty row.
			ItemData row = group.isEmpty() ? new ItemData() : group.get(0);
			Map<String, Object> map = toMap(row);
			// Each aggregate's value goes into the map under the function's text, next to the
			// row's column values.
			for (FunctionExpression f : aggregates)
				map.put(f.toString(), aggregate(f, group));
			Object[] value = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
			{
				BaseColumn item = items.get(i);
				ExpressionResult result = item.evaluate(map, false);
				// An item with no getDataType converts the row's raw text to the column's type;
				// any other item gives its formatted result.
				value[i] = item.getDataType() == null ? typed(row.getValue(item.getId()), columns[i].getDataType()) : result.format(null);
				// The value is stored under the output name, so HAVING, ORDER BY and later items
				// can read SELECT aliases.
				map.put(names.get(i), result.getValue());
			}
			// && binds before ||, so a group that HAVING drops never enters the DISTINCT set.
			// DISTINCT compares the whole output row.
			if (query.getHavingClause() != null && !query.getHavingClause().evaluate(map, false).asBoolean(false)
					|| query.isDistinct() && !seen.add(Arrays.asList(value)))
				continue;
			ExpressionResult[] order = new ExpressionResult[query.getOrderByItems().size()];
			for (int i = 0; i < order.length; i++)
				order[i] = query.getOrderByItems().get(i).getExpression().evaluate(map, false);
			sorted.add(new Object[] { value, order });
		}
		// List.sort is stable, so ties keep the groups' order. With no ORDER BY every comparison
		// is 0 and the order is unchanged.
		sorted.sort((a, b) -> compare((ExpressionResult[]) a[1], (ExpressionResult[]) b[1], query.getOrderByItems()));
		List<Object[]> values = new ArrayList<Object[]>();
		// LIMIT applies after HAVING, DISTINCT and sorting, so it keeps the first rows of the
		// final order.
		for (Object[] entry : sorted)
			if (limit < 0 || values.size() < limit)
				values.add((Object[]) entry[0]);
		return new ScriptObject(columns, values);
	}

	/** The expression trees of the query: its SELECT list, WHERE, GROUP BY, HAVING and ORDER BY (null for a clause it lacks). */
	static List<BaseTask> clauses(SelectQuery query)
	{
		List<BaseTask> trees = new ArrayList<BaseTask>();
		// The SELECT list comes first; getReadStatement skips it with
		// subList(getColumns().size()).
		for (SelectItem item : query.getColumns())
			trees.add((BaseTask) item);
		// A missing WHERE or HAVING adds null. collect reads no column from a null tree, so the
		// nulls need no filtering.
		trees.add(query.getWhereClause());
		trees.addAll(query.getGroupByItems());
		trees.add(query.getHavingClause());
		for (OrderByItem item : query.getOrderByItems())
			trees.add(item.getExpression());
		return trees;
	}

	/**
	 * Walks the expression: adds the table columns it reads to columns and its aggregates to aggregates; a function the
	 * client side does not carry out is refused (SCOPE_IDENTITY() is answered by the connection).
	 */
	static void collect(BaseTask e, List<BaseColumn> columns, List<FunctionExpression> aggregates) throws DriverException
	{
		// SCOPE_IDENTITY() is neither refused nor counted as an aggregate.
		if (e instanceof FunctionExpression && !((FunctionExpression) e).isNamed("SCOPE_IDENTITY"))
		{
			// Names match without regard to case, so count(*) and COUNT(*) are the same aggregate.
			if (!AGGREGATES.contains(((FunctionExpression) e).getName().toUpperCase()))
				throw DriverErrors.create(393220, ErrorCategory.SQL, "The function " + ((FunctionExpression) e).getName() + " is not supported.");
			// Aggregates and columns inside an aggregate's argument are collected as well.
			aggregates.add((FunctionExpression) e);
			for (BaseTask argument : ((FunctionExpression) e).getArguments())
				collect(argument, columns, aggregates);
		}
		else if (e instanceof BaseColumn && ((BaseColumn) e).getDataType() == null)
			columns.add((BaseColumn) e);
		else if (e instanceof BaseColumn)
			collect(((BaseColumn) e).getDataType(), columns, aggregates);
		else if (e instanceof NegatedExpression)
			collect(((NegatedExpression) e).getOperand(), columns, aggregates);
		else if (e instanceof ExpressionList)
			for (Expression item : ((ExpressionList) e).getItems())
				collect(item, columns, aggregates);
		else
		{
			// Only these binary shapes are walked further. Any other node, null among them, reads
			// no column.
			BaseTask[] sides = e instanceof OperatorExpression ? new BaseTask[] { ((OperatorExpression) e).getLeft(), ((OperatorExpression) e).getRight() }
				: e instanceof ComparisonExpression ? new BaseTask[] { ((ComparisonExpression) e).getLeft(), ((ComparisonExpression) e).getRight() }
				: e instanceof BinaryExpression ? new BaseTask[] { ((BinaryExpression) e).getLeft(), ((BinaryExpression) e).getRight() } : new BaseTask[0];
			for (BaseTask side : sides)
				collect(side, columns, aggregates);
		}
	}

	/** The aggregate over the group's rows: COUNT(*) counts them; the others read the non-null values of their argument. */
	private static Object aggregate(FunctionExpression f, List<ItemData> group)
	{
		String name = f.getName().toUpperCase();
		// A function with no argument counts rows the way COUNT(*) does.
		BaseTask argument = f.getArguments().isEmpty() ? new SelectAllItem(null) : f.getArguments().get(0);
		int count = 0;
		BigDecimal sum = BigDecimal.ZERO;
		ExpressionResult best = null;
		for (ItemData row : group)
		{
			ExpressionResult v = argument instanceof SelectAllItem ? ExpressionResult.of(1) : argument.evaluate(toMap(row), false);
			// Every aggregate skips NULLs, so COUNT(x) counts only non-null x.
			if (v.isNull())
				continue;
			count++;
			// Only BigDecimal values add to the sum; other values still count. E.g. "2", "3.50"
			// and "x" give count 3, SUM 5.5 and AVG 1.833333333333333.
			sum = v.getValue() instanceof BigDecimal ? sum.add((BigDecimal) v.getValue()) : sum;
			// The first non-null value starts best, and a tie keeps the earlier value.
			int c = best == null ? 0 : v.compareTo(best, false);
			if (best == null || (name.equals("MIN") ? c < 0 : c > 0))
				best = v;
		}
		// COUNT is 0 for a group with no non-null value, while SUM, AVG, MIN and MAX are null.
		if (name.equals("COUNT"))
			return count;
		if (count == 0)
			return null;
		// AVG divides with DECIMAL64 (16 digits), e.g. 10 / 3 = 3.333333333333333.
		return name.equals("SUM") ? sum : name.equals("AVG") ? sum.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64) : best.getValue();
	}

	/** The order of two rows by the values of the ORDER BY items: NULL first, numbers as numbers, text as text. */
	private static int compare(ExpressionResult[] a, ExpressionResult[] b, List<OrderByItem> items)
	{
		for (int i = 0; i < a.length; i++)
		{
			// NULL sorts first ascending and last for DESC, since the sign flip covers it too.
			int c = a[i].isNull() ? (b[i].isNull() ? 0 : -1) : b[i].isNull() ? 1 : a[i].compareTo(b[i], false);
			if (c != 0)
				return items.get(i).isDescending() ? -c : c;
		}
		return 0;
	}

	/**
	 * The result column: the type and size of the table's column the item reads, else text. A column that the table
	 * neither declares nor has in any row is not found.
	 */
	private static ScriptParameter column(String table, String name, BaseColumn item, Vector<ScriptParameter> metadata, List<ItemData> rows) throws DriverException
	{
		// An item with a getDataType, absent metadata or empty metadata always counts as found;
		// otherwise a value in any row finds it.
		boolean found = item.getDataType() != null || metadata == null || metadata.isEmpty();
		for (ItemData row : rows)
			found |= row.getValue(item.getId()) != null;
		// The declared column is matched without regard to case and keeps its type, size, schema
		// and description, but takes the output name.
		if (item.getDataType() == null && metadata != null)
			for (ScriptParameter c : metadata)
				if (c.getColumnName().equalsIgnoreCase(item.getId()))
					return new ScriptParameter(table, c.getSchema(), name, c.getDescription(), c.getDataType(), c.getColumnSize());
		// Only a column that is neither declared nor present in any row reaches getColumn, and its
		// result is not used.
		if (!found)
			new ColumnList(metadata).getColumn(item.getId());
		// Anything else is VARCHAR of size 2000, with no schema or description.
		return new ScriptParameter(table, "", name, "", Types.VARCHAR, 2000);
	}

	/** The row's text as a value of the column's java.sql.Types type: a number (NaN and infinities as Double) or a boolean, else the text. */
	private static Object typed(String text, int type) throws Exception
	{
		String kind = ConverterFactory.kindOf(type);
		// Empty text, or a kind other than number or boolean, is returned unchanged.
		if (ConfigUtil.isEmpty(text) || !"Integer Long BigDecimal Double Boolean".contains(kind))
			return text;
		// Text in a numeric column that is not a number makes Double.valueOf throw
		// NumberFormatException.
		Double number = kind.equals("Boolean") ? null : Double.valueOf(text);
		// NaN and the infinities return as Double before any conversion, whatever the column's
		// kind.
		if (number != null && !Double.isFinite(number))
			return number;
		// Long is built from an exact BigDecimal, since through Double 9007199254740993 would
		// become 9007199254740992.
		return ConverterFactory.convert(kind.equals("Integer") ? number : kind.equals("Long") ? new BigDecimal(text.trim()) : text, type, DefaultFormat.INSTANCE);
	}

	/** The row's values by name for expressions: numbers as numbers, the rest as text. */
	protected static Map<String, Object> toMap(ItemData row)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		for (String name : row.getNames())
		{
			String value = row.getValue(name);
			// Only plain decimals such as "-12" or "3.50" become numbers; "1e5", "+1" and " 7"
			// stay text. stripTrailingZeros makes 3.50 equal 3.5, and "100" becomes 1E+2.
			map.put(name, value != null && value.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(value).stripTrailingZeros() : value);
		}
		return map;
	}
}
