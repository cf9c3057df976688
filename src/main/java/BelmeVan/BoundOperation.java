package BelmeVan;

/** An operation bound to an input item in a running operation's context. */
public class BoundOperation implements OperationBinding
{
	public BoundOperation(OperationContext context, OperationName name, MetadataField filter)
	{
	}
}
