package BelmeVan;

import java.util.Hashtable;

/** What a running operation uses: its input, the item it writes and pushes, and calls of other operations (OperationContext). */
public interface ColumnWriter
{
	void callOperation(String operation) throws ReportException;

	void callOperation(OperationName operation) throws ReportException;

	void callOperation(OperationName operation, MetadataField input) throws ReportException;

	void callOperationWithCallback(String operation, MetadataField input, ItemCallback callback, MetadataField output,
			MetadataField summary) throws ReportException;

	MetadataField createItem();

	MetadataField[] fetchItems(String operation, MetadataField filter) throws ReportException;

	MetadataField[] fetchItems(String operation, MetadataField filter, MetadataField schema) throws ReportException;

	/** An input value of the operation. */
	String getString(String fieldName) throws ReportException;

	String getString(String fieldName, int index) throws ReportException;

	int getInt(String fieldName) throws ReportException;

	/** The operation's input item. */
	MetadataField getOutputItem();

	MetadataField getSummaryItem();

	/** The item the operation writes and pushes. */
	MetadataField getMainItem();

	/** Pushes the written item to the caller and clears it. */
	void push() throws ReportException;

	void pushTitled(String title, String desc) throws ReportException;

	/** Sets a value of the item being written. */
	void setField(String fieldName, String value) throws ReportException;

	Object getObject(String key);

	Object getValue(String key) throws ReportException;

	void setObject(String key, Object value) throws ReportException;

	OperationBinding bind(OperationName operation, MetadataField filter) throws ReportException;

	/** Same as setField. */
	void set(String fieldName, String value) throws ReportException;

	/** Same as setField. */
	void setValue(String fieldName, String value) throws ReportException;

	/** Same as setField. */
	void setOutput(String fieldName, String value) throws ReportException;

	/** Same as push. */
	void save() throws ReportException;

	/** Same as push. */
	void flush() throws ReportException;

	/** Same as push. */
	void finish() throws ReportException;

	/** Same as getString. */
	String getInputValue(String name) throws ReportException;

	/** Same as getString. */
	String getOption(String name) throws ReportException;

	/** Same as getObject. */
	Object getProperty(String key);

	/** Same as getOutputItem. */
	MetadataField getInputs();

	/** Same as getOutputItem. */
	MetadataField getParameters();

	/** The values of the row being written (getRow), as a table of name to value. */
	Hashtable<String, String> getElement();

	/** Same as push. */
	void commitRow() throws ReportException;

	/** The inputs the running script declares: input name to its required flag ("true" or "false"). */
	MetadataField getInputSchema();

	/** The row being written, as the report readers fill it. */
	DataRow getRow();

	/** Sets the values of the row being written on the item, pushes it and clears the row. */
	void writeRow() throws ReportException;
}
