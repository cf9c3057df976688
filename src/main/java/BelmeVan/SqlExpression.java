package BelmeVan;

import java.util.Map;

/** A part of a parsed SQL statement that can be evaluated against a row of named values. */
public interface SqlExpression extends DeepCloneable
{
	/** Evaluates against the row (names matched ignoring case); undefined when the row does not decide it. */
	ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive);
}
