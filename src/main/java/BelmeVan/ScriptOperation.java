package BelmeVan;

/** An operation that scripts call by name; it receives the running OperationContext. */
public interface ScriptOperation
{
	/** Runs the operation. */
	void run(ColumnWriter writer) throws ReportException;
}
