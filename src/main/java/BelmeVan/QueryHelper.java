package BelmeVan;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the table queries: URL path templates, operator lists and comparisons resolved against the table. */
public class QueryHelper
{
	/**
	 * Fills the {name} parts of the first path template whose parts all have a value; when none has, the last
	 * template with the values it takes.
	 */
	public static String resolvePath(ArrayList<NameValue> params, String[] templates)
	{
		String path = null;
		for (String template : templates)
		{
			path = template;
			for (NameValue param : params)
			{
				path = path.replaceAll("(?i)\\{" + java.util.regex.Pattern.quote(param.getName()) + "\\}",
						java.util.regex.Matcher.quoteReplacement(
								URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8).replace("+", "%20")));
			}
			if (path.indexOf('{') < 0)
			{
				return path;
			}
		}
		return path;
	}

	/** True when the comma-separated operator list (e.g. "CONTAINS,LIKE") holds the operator; without a list, only '='. */
	public static boolean supportsOperator(String operators, ComparisonOperator operator)
	{
		if (ConfigUtil.isEmpty(operators))
		{
			return operator == ComparisonOperator.EQUAL;
		}
		for (String op : ConfigUtil.splitValues(operators, true, ","))
		{
			if (op.equalsIgnoreCase(operator.toString()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Resolves a comparison of a column of the table (left) with a constant value or, for IN, a list of them
	 * (right), the list read for IN and NOT IN. The column's filter key is its nameProperty, else its name. False when the comparison has
	 * another form; an unknown column raises.
	 */
	public static boolean resolveComparison(ComparisonExpression comparison, ResolvedExpression columnExpression,
			ResolvedExpression comparisonExpression, ColumnList metadata, ComparisonOperator operator,
			String nameProperty) throws DriverException
	{
		Expression left = comparison.getLeft();
		Expression right = comparison.getRight();
		if (!(left instanceof BaseColumn) || right == null || !right.isConstant())
		{
			return false;
		}
		ColumnInfo column = metadata.getColumn(((BaseColumn) left).getName());
		columnExpression.setColumn(column, ConfigUtil.firstNonEmpty(column.getProperty(nameProperty), column.getName()));
		if ((operator == ComparisonOperator.IN || operator == ComparisonOperator.NOT_IN) && right instanceof ExpressionList)
		{
			List<String> values = new ArrayList<String>();
			for (Expression item : ((ExpressionList) right).getItems())
			{
				values.add(item.getValue().format(""));
			}
			comparisonExpression.setValue(String.join(",", values), values);
		}
		else
		{
			comparisonExpression.setValue(right.getValue().format(""), null);
		}
		return true;
	}
}
