package BelmeVan;

/** An expression of a statement: literal, column, function, operation or condition. */
public abstract class Expression extends TreeNode implements BaseExpression
{
	/** The value known without a row. */
	public ExpressionResult getValue()
	{
		return getResult();
	}
}
