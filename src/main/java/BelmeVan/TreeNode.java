package BelmeVan;

/** A node of the parsed tree that may be resolved to a value without a row. */
public abstract class TreeNode extends BaseTask
{
	/** True when the value is known without a row. */
	public boolean isResolved()
	{
		return ExpressionEvaluator.canEvaluate(this, false);
	}

	/** The value known without a row. */
	public ExpressionResult evaluate()
	{
		return ExpressionEvaluator.evaluate(this, false);
	}
}
