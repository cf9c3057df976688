package BelmeVan;

/** Receives the items an operation pushes. */
public interface CallbackHandler
{
	/** Handles one pushed item. */
	void handle(ScriptContext context, ItemData item) throws ReportException;
}
