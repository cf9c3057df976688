package BelmeVan;

/** A command sent to a data source in its dialect, within an execution context. */
public abstract class AbstractCommand implements DeepCloneable
{
	protected SqlDialect dialect;
	protected ExecutionContext context;

	protected AbstractCommand(ExecutionContext context)
	{
		this.context = context;
	}

	/** Runs the command. */
	public abstract void execute(ExpressionVisitor visitor) throws Exception;

	/** A copy of the command. */
	public abstract Object clone();

	/** The columns the command works on. */
	public abstract CloneableList<CopyColumn> getColumns();
}
