package BelmeVan;

/** An expression of a statement: literal, column, function, operation or condition. */
public abstract class Expression extends TreeNode
{
	/** The value known without a row. */
	public ExpressionResult getValue()
	{
		// Delegates to getResult, so an override of getResult changes this too.
		return getResult();
	}
}
