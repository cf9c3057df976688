package BelmeVan;

/** DROP LOCAL VIEW name: the kind of object dropped and its name. */
public class DropStatement extends SqlStatement
{
	private final String tableType;

	public DropStatement(StatementContext context, String tableType, String name)
	{
		super(context);
		this.tableType = tableType;
		this.tableName = name;
	}

	/** The kind of object dropped, such as "LOCAL VIEW". */
	public String getTableType()
	{
		return tableType;
	}

	@Override
	public void accept(StatementVisitor visitor) throws Exception
	{
	}

	@Override
	public Object clone()
	{
		return new DropStatement(context, tableType, tableName);
	}
}
