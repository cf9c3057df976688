package BelmeVan;

/** An operation bound to its input, to be run later. */
public interface OperationBinding
{
	/** Runs the operation and returns the items it pushed. */
	MetadataField[] fetchItems() throws ReportException;
}
