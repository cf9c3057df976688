package BelmeVan;

import java.util.Map;

/** Root of the expression tree. */
public abstract class BaseTask implements SqlExpression
{
	/** The node this one is part of. */
	protected BaseTask parent;

	/** Sets the node this one is part of. */
	public void setParent(BaseTask parent)
	{
		this.parent = parent;
		onParentSet(parent);
	}

	/** Called after the parent is set; nodes that depend on their parent override it. */
	protected void onParentSet(BaseTask parent)
	{
	}

	/** True when the node's value never depends on a row. */
	public boolean isConstant()
	{
		return false;
	}

	/** Evaluates against a row; a node that does not read rows is undefined. */
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive)
	{
		return ExpressionResult.undefined();
	}

	/** The value known without a row (undefined when a row is needed). */
	public ExpressionResult getResult()
	{
		return ExpressionEvaluator.evaluate(this, false);
	}

	/** The value known without a row, read for its type. */
	public ExpressionResult getResultType()
	{
		return getResult();
	}

	/** True when the value known without a row is TRUE. */
	public boolean isTrue()
	{
		return getResult().asBoolean(false) && getResult().getType() == DataType.BOOLEAN;
	}

	/** The NOT of the value known without a row. */
	public ExpressionResult evaluateNegation()
	{
		return getResult().not();
	}

	/** Copies the node and the nodes under it. */
	public abstract Object clone();
}
