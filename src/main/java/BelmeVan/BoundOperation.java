package BelmeVan;

/** An operation bound to an input item in a running operation's context. */
public class BoundOperation implements OperationBinding
{
	private final OperationContext context;
	private final OperationName name;
	private final MetadataField filter;

	public BoundOperation(OperationContext context, OperationName name, MetadataField filter)
	{
		this.context = context;
		this.name = name;
		this.filter = filter;
	}

	@Override
	public MetadataField[] fetchItems() throws ReportException
	{
		return context.fetchItems(name.getName(), filter);
	}
}
