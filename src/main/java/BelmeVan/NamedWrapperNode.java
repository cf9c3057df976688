package BelmeVan;

public final class NamedWrapperNode extends NamedNodeBase implements TaskListener
{
	private final TreeNode node;

	public NamedWrapperNode(TreeNode node)
	{
		super(null, null, false);
		this.node = node;
	}

	public NamedWrapperNode(String s, TreeNode node)
	{
		super(s, s, s != null);
		this.node = node;
	}

	public NamedWrapperNode(String s, TreeNode node, boolean flag)
	{
		super(s, s, flag);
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
		NamedWrapperNode namedwrappernode = new NamedWrapperNode(getName(), node, isNamed());
		namedwrappernode.copyFrom(this);
		return namedwrappernode;
	}
}
