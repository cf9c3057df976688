/*
 * Evaluates a comparison of two expressions against a row map. The left side is evaluated first,
 * and an UNDEFINED result from either side is returned unchanged. IS and IS NOT compare nullness
 * and boolean values. IN and NOT IN walk the items of an ExpressionList on the right. Every other
 * operator needs both sides non-null and uses compareTo, substring search for CONTAINS, or a
 * regular expression for LIKE.
 */
package BelmeVan;

import java.util.Map;
import java.util.regex.Pattern;

/** A comparison of two expressions: =, <>, <, <=, >, >=, [NOT] LIKE, [NOT] IN, IS [NOT], CONTAINS. */
public abstract class ComparisonExpression extends Condition
{
	protected final Expression left;
	protected final ComparisonOperator operator;
	protected final String operatorText;
	protected final Expression right;

	protected ComparisonExpression(Expression left, ComparisonOperator operator, String operatorText, Expression right)
	{
		this.left = left;
		this.operator = operator;
		this.operatorText = operatorText;
		this.right = right;
		// Both operands record this comparison as their parent.
		left.setParent(this);
		right.setParent(this);
	}

	public Expression getLeft()
	{
		return left;
	}

	public Expression getRight()
	{
		return right;
	}

	public ComparisonOperator getOperator()
	{
		return operator;
	}

	/** The operator (same as getOperator). */
	public ComparisonOperator getComparisonOperator()
	{
		return operator;
	}

	/** The operator as it was written. */
	public String getOperatorText()
	{
		return operatorText;
	}

	@Override
	public boolean isConstant()
	{
		return left.isConstant() && right.isConstant();
	}

	@Override
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
	{
		ExpressionResult l = left.evaluate(row, caseSensitive);
		// An UNDEFINED left side is returned before the right side is ever evaluated.
		if (l.getType() == DataType.UNDEFINED)
			return l;
		if (operator == ComparisonOperator.IS || operator == ComparisonOperator.IS_NOT)
		{
			ExpressionResult r = right.evaluate(row, caseSensitive);
			// NULL IS NULL is true; with a non-null right, both sides are read as booleans, so
			// TRUE IS TRUE gives same=true and NULL IS TRUE gives false.
			boolean same = r.isNull() ? l.isNull() : !l.isNull() && l.asBoolean(false) == r.asBoolean(false);
			return ExpressionResult.of(same == (operator == ComparisonOperator.IS));
		}
		if (operator == ComparisonOperator.IN || operator == ComparisonOperator.NOT_IN)
		{
			// A NULL left gives NULL for both IN and NOT IN.
			if (l.isNull())
				return ExpressionResult.empty();
			boolean found = false;
			// The right side must be an ExpressionList or the cast fails; the loop does not stop
			// at a match, so a later UNDEFINED item still wins.
			for (Expression item : ((ExpressionList) right).getItems())
			{
				ExpressionResult r = item.evaluate(row, caseSensitive);
				if (r.getType() == DataType.UNDEFINED)
					return r;
				found |= !r.isNull() && l.compareTo(r, caseSensitive) == 0;
			}
			return ExpressionResult.of(found == (operator == ComparisonOperator.IN));
		}
		ExpressionResult r = right.evaluate(row, caseSensitive);
		if (r.getType() == DataType.UNDEFINED)
			return r;
		// Either side NULL gives NULL, never TRUE or FALSE.
		if (l.isNull() || r.isNull())
			return ExpressionResult.empty();
		int c = l.compareTo(r, caseSensitive);
		switch (operator)
		{
			case EQUAL: return ExpressionResult.of(c == 0);
			case NOT_EQUAL: return ExpressionResult.of(c != 0);
			case LESS: return ExpressionResult.of(c < 0);
			case LESS_EQUAL: return ExpressionResult.of(c <= 0);
			case GREATER: return ExpressionResult.of(c > 0);
			case GREATER_EQUAL: return ExpressionResult.of(c >= 0);
			case CONTAINS:
				String a = l.format(""), b = r.format("");
				return ExpressionResult.of(caseSensitive ? a.contains(b) : a.toLowerCase().contains(b.toLowerCase()));
			default:
				// The default case covers LIKE and NOT LIKE, and matches() requires the whole text
				// to match, so 'a%' matches "abc" but not "xabc".
				boolean like = likePattern(r.format(""), caseSensitive).matcher(l.format("")).matches();
				return ExpressionResult.of(like == (operator == ComparisonOperator.LIKE));
		}
	}

	/** The regular expression of a LIKE pattern: % any text, _ one character. */
	private static Pattern likePattern(String pattern, boolean caseSensitive)
	{
		StringBuilder re = new StringBuilder();
		for (char ch : pattern.toCharArray())
			re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		return Pattern.compile(re.toString(), caseSensitive ? Pattern.DOTALL : Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return left + " " + operator + " " + right;
	}
}
