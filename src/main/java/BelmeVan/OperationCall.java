package BelmeVan;

/** A call of an operation made by another running operation. */
public class OperationCall
{
	final String caller;
	final String operation;

	public OperationCall(ScriptContext session, String caller, String operation)
	{
		this.caller = caller;
		this.operation = operation;
	}
}
