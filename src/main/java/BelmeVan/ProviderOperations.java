package BelmeVan;

import java.util.Hashtable;

/**
 * The provider's operations and their dispatcher, registered as "adobeanalyticsadoProviderOperationCaller": it
 * runs the operation named by the operationName input, or "readtable" (the reading of the table) without one.
 */
public class ProviderOperations
{
	public static final String CALLER = "adobeanalyticsadoProviderOperationCaller";
	public static final String READ_TABLE = "readtable";

	private static final Hashtable<String, ScriptOperation> operations = new Hashtable<String, ScriptOperation>();

	static
	{
		ReportProvider.registerOperations();
	}

	/** Registers a provider operation (names are read without case). */
	public static void register(String name, ScriptOperation operation)
	{
		operations.put(name.toLowerCase(), operation);
	}

	/** Runs the provider operation the input names. */
	public static void dispatch(ColumnWriter writer) throws ReportException
	{
		String name = writer.getString("operationName");
		if (ConfigUtil.isEmpty(name))
		{
			name = READ_TABLE;
		}
		ScriptOperation operation = operations.get(name.toLowerCase());
		if (operation == null)
		{
			throw new ReportException(CALLER, "The operation " + name + " is not available.");
		}
		operation.run(writer);
	}
}
