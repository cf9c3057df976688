/*
 * Adapts a TreeNode to a named node. It forwards the task, resolution and evaluation to the
 * wrapped node, and returns ExpressionResult.empty() whenever that node is null or unresolved.
 */
package BelmeVan;

public final class NamedWrapperNode extends NamedNodeBase implements TaskListener
{
	private final TreeNode node;

	public NamedWrapperNode(TreeNode node)
	{
		super(null, null, false);
		this.node = node;
	}

	public NamedWrapperNode(String name, TreeNode node)
	{
		super(name, name, name != null);
		this.node = node;
	}

	public NamedWrapperNode(String name, TreeNode node, boolean named)
	{
		super(name, name, named);
		this.node = node;
	}

	@Override
	public BaseTask getTask()
	{
		return node;
	}

	@Override
	public boolean matches(String s)
	{
		return false;
	}

	@Override
	public boolean isResolved()
	{
		return node != null && node.isResolved();
	}

	@Override
	public ExpressionResult evaluate()
	{
		if (isResolved())
		{
			return node.evaluate();
		}
		else
		{
			return ExpressionResult.empty();
		}
	}

	@Override
	public Object clone()
	{
		// The copy shares the same wrapped node, and copyFrom then brings over the base-class
		// state.
		NamedWrapperNode copy = new NamedWrapperNode(getName(), node, isNamed());
		copy.copyFrom(this);
		return copy;
	}
}
