/*
 * Adapts a ScriptContext to the ColumnWriter interface. Fields written through setField, or
 * buffered in the row for writeRow, collect on the main item, and push hands that item to the
 * session's callback and then clears it. Reads through getString and getInt come from the output
 * item instead. Calls to other operations go through session.execute, and fetchItems runs
 * session.query and wraps each returned ItemData. Many interface methods are thin aliases that
 * route to these few core paths.
 */
package BelmeVan;

import java.util.Vector;

public class OperationContext implements ColumnWriter
{
	//回调管理器
	private CallbackHandler pushCallback = null;
	private ScriptContext session = null;
	// 输出
	private ItemWrapper outputItem = null;
	private ItemWrapper summaryItem = null;
	/**
	 * This is the target of every setField, and push drains it.
	 */
	private ItemWrapper mainItem = null;
	/**
	 * Buffers a row's values until writeRow copies them into the main item.
	 */
	private final DataRow row = new DataRow();

	/**
	 * Each item is wrapped only when the session supplies it, so a missing one stays null. Methods
	 * that use an item need that item to be present.
	 */
	public OperationContext(ScriptContext session)
	{
		this.session = session;
		ItemData item = session.getMainItemData();
		if (item != null)
		{
			mainItem = new ItemWrapper(item);
			mainItem.setOutput(true);
		}
		item = session.getOutputItemData();
		if (item != null)
		{
			outputItem = new ItemWrapper(item);
		}
		item = session.getSummaryItemData();
		if (item != null)
		{
			summaryItem = new ItemWrapper(item);
			summaryItem.setOutput(true);
		}
		pushCallback = session.getCallback();
	}

	/**
	 * Both mainItem and summaryItem are marked as output here, so neither may be null when this
	 * constructor is used.
	 */
	public OperationContext(ScriptContext session, ItemWrapper outputItem, ItemWrapper mainItem, ItemWrapper summaryItem,
			CallbackHandler pushCallback)
	{
		this.session = session;
		this.mainItem = mainItem;
		this.mainItem.setOutput(true);
		this.outputItem = outputItem;
		this.summaryItem = summaryItem;
		this.summaryItem.setOutput(true);
		this.pushCallback = pushCallback;
	}

	@Override
	public void callOperation(String operation) throws ReportException
	{
		if (operation == null)
		{
			throw new ReportException("rsb:call", "The operation must be specified.");
		}
		session.execute(operation, null, null, null, null);
	}

	@Override
	public void callOperation(OperationName operation) throws ReportException
	{
		if (operation == null)
		{
			throw new ReportException("rsb:call", "The operation must be specified.");
		}
		session.execute(operation, null, null, null, null);
	}

	@Override
	public void callOperation(OperationName operationName, MetadataField metadatafield) throws ReportException
	{

		// A null string is passed so that the OperationName branch is taken.
		callOperation(null, operationName, metadatafield);

	}




	public void callOperation(String operation, OperationName operationName, MetadataField metadatafield) throws ReportException
	{
		if (operation == null && operationName == null)
		{
			throw new ReportException("rsb:call", "The operation must be specified.");
		}
		// A missing input becomes an empty item. Any MetadataField that is not an ItemWrapper is
		// rejected, because execute needs its ItemData.
		if (metadatafield == null)
		{
			metadatafield = new ItemWrapper(new ItemData());
		}
		if (metadatafield instanceof ItemWrapper)
		{
			ItemWrapper input = (ItemWrapper) metadatafield;
			// When both forms are given, the string name takes precedence.
			if (operation != null)
			{
				session.execute(operation, input.getData(), null, null, null);
			}
			else
			{
				session.execute(operationName, input.getData(), null, null, null);
			}
		}
		else
		{

			throw new ReportException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
		}


	}


	@Override
	public void callOperationWithCallback(String operation, MetadataField inputitem, ItemCallback itemcallback, MetadataField outputitem,
			MetadataField summaryitem) throws ReportException
	{
		callOperationWithCallback(operation,null, inputitem, itemcallback, outputitem, summaryitem);
	}

	/**
	 * Missing input, output or summary items are replaced by empty wrappers, and the output and
	 * summary defaults are flagged as output. All three must be ItemWrapper instances, and output
	 * and summary must have isOutput set. For example, an item from createItem is accepted as
	 * output, but the output item built by the first constructor is refused because it is never
	 * flagged.
	 */
	public void callOperationWithCallback(String operation, OperationName operationName, MetadataField inputitem, ItemCallback itemcallback, MetadataField outputitem,
										  MetadataField summaryitem) throws ReportException
	{
		if (operation == null && operationName == null)
		{
			throw new ReportException("rsb:call", "The operation must be specified.");
		}
		if (inputitem == null)
		{
			inputitem = new ItemWrapper(new ItemData());
		}
		if (outputitem == null)
		{
			outputitem = new ItemWrapper(new ItemData());
			((ItemWrapper) (outputitem)).setOutput(true);
		}
		if (summaryitem == null)
		{
			summaryitem = new ItemWrapper(new ItemData());
			((ItemWrapper) (summaryitem)).setOutput(true);
		}

		if (inputitem instanceof ItemWrapper)
		{
			ItemWrapper input = (ItemWrapper) inputitem;
			if (outputitem instanceof ItemWrapper)
			{
				ItemWrapper output = (ItemWrapper) outputitem;
				if (summaryitem instanceof ItemWrapper)
				{


					ItemWrapper summary = (ItemWrapper) summaryitem;
					if (output.isOutput())
					{
						if (summary.isOutput())
						{

							CallbackAdapter callbackadapter = new CallbackAdapter(itemcallback);
							if (operation != null)
							{
								session.execute(operation, input.getData(), callbackadapter, output.getData(), summary.getData());
							}
							else
							{
								session.execute(operationName, input.getData(), callbackadapter, output.getData(), summary.getData());
							}
						}
						else
						{
							throw new ReportException("rsb:call", "Input item cannot be used as an output item for another operation.");
						}

					}
					else
					{
						throw new ReportException("rsb:call", "Input item cannot be used as an output item for another operation.");
					}
				}
				else
				{
					throw new ReportException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
				}
			}
			else
			{
				throw new ReportException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
			}
		}
		else
		{

			throw new ReportException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
		}


	}

	public void removeField(String s) throws ReportException
	{
		mainItem.remove(s);
	}

	/**
	 * The item is flagged as output, which lets it pass the output checks in
	 * callOperationWithCallback.
	 */
	@Override
	public MetadataField createItem()
	{
		ItemData item = new ItemData();
		ItemWrapper wrapper = new ItemWrapper(item);
		wrapper.setOutput(true);
		return wrapper;
	}

	public ScriptContext getSession()
	{
		return session;
	}

	@Override
	public MetadataField[] fetchItems(String operation, MetadataField filter) throws ReportException
	{
		// The operation on top of session.operationStack is read, not popped, and recorded as the
		// caller in the OperationCall.
		return fetchItems(new OperationCall(session, (String) session.operationStack.peek(), operation), filter, null);
	}

	@Override
	public MetadataField[] fetchItems(String operation, MetadataField filter, MetadataField schema) throws ReportException
	{
		return fetchItems(new OperationCall(session, (String) session.operationStack.peek(), operation), filter, schema);
	}

	@Override
	public String getString(String fieldName) throws ReportException
	{
		// These getters read from the output item, not from the main item that setField writes.
		return outputItem.getValue(fieldName);
	}

	@Override
	public String getString(String fieldName, int index) throws ReportException
	{
		return outputItem.getValue(fieldName, index);
	}

	@Override
	public int getInt(String fieldName) throws ReportException
	{
		return outputItem.getIntValue(fieldName);
	}

	@Override
	public MetadataField getOutputItem()
	{
		return outputItem;
	}

	@Override
	public MetadataField getSummaryItem()
	{
		return summaryItem;
	}

	@Override
	public MetadataField getMainItem()
	{
		return mainItem;
	}

	//回调函数的运行过程
	@Override
	public void push() throws ReportException
	{
		// A callback is required. When session.options.copyItems is set, the handler receives
		// ItemData.copy(item, true) instead of the main item's own data.
		if (pushCallback == null)
		{
			throw new ReportException("rsb:push", "Callback can't be null.");
		}
		try
		{
			ItemData item = mainItem.getData();
			if (session.options.copyItems)
			{
				item = ItemData.copy(item, true);
			}
			pushCallback.handle(session, item);
		}
		finally
		{
			// Because this runs in finally, removeField("*") is applied to the main item whether
			// or not the handler throws.
			removeField("*");
		}
	}

	@Override
	public void pushTitled(String title, String desc) throws ReportException
	{
		// Both fields are set on the main item before push, so they are delivered together with
		// any fields already there.
		mainItem.setValue("rss:title", title);
		mainItem.setValue("rss:description", desc);
		push();
	}

	@Override
	public void setField(String fieldName, String value) throws ReportException
	{
		mainItem.setValue(fieldName, value);
	}

	@Override
	public Object getObject(String key)
	{
		return session.getAttribute(key);
	}

	@Override
	public Object getValue(String key) throws ReportException
	{
		return session.evaluateAttribute(key);
	}

	@Override
	public void setObject(String key, Object value) throws ReportException
	{
		session.setAttribute(key, value);
	}

	/**
	 * Any filter or schema passed in must be an ItemWrapper, because it is cast to reach its
	 * ItemData. The summary item is passed when present, and results keep the order session.query
	 * returns.
	 */
	private MetadataField[] fetchItems(OperationCall opcall, MetadataField filter, MetadataField schema) throws ReportException
	{
		ItemData inputforresult = null;
		if (filter != null)
		{
			inputforresult = ((ItemWrapper) filter).getData();
		}
		ItemData schemaforresult = null;
		if (schema != null)
		{
			schemaforresult = ((ItemWrapper) schema).getData();
		}
		ItemData summaryforresult = null;
		if (summaryItem != null)
		{
			summaryforresult = summaryItem.getData();
		}
		Vector itemdata = session.query(opcall, inputforresult, schemaforresult, summaryforresult);
		MetadataField results[] = new MetadataField[itemdata.size()];
		for (int i = 0; i < itemdata.size(); i++)
		{
			results[i] = new ItemWrapper((ItemData) (itemdata.get(i)));
		}
		return results;
	}

	@Override
	public OperationBinding bind(OperationName operationName, MetadataField filter) throws ReportException
	{
		return new BoundOperation(this, operationName, filter);
	}

	/**
	 * These overrides are aliases. The setters write to the main item, save, flush, finish and
	 * commitRow each push it, and input and option reads come from the output item.
	 */
	@Override
	public void set(String fieldName, String value) throws ReportException { setField(fieldName, value); }

	@Override
	public void setValue(String fieldName, String value) throws ReportException { setField(fieldName, value); }

	@Override
	public void setOutput(String fieldName, String value) throws ReportException { setField(fieldName, value); }

	@Override
	public void save() throws ReportException { push(); }

	@Override
	public void flush() throws ReportException { push(); }

	@Override
	public void finish() throws ReportException { push(); }

	@Override
	public String getInputValue(String name) throws ReportException { return getString(name); }

	@Override
	public String getOption(String name) throws ReportException { return getString(name); }

	@Override
	public Object getProperty(String key) { return getObject(key); }

	@Override
	public MetadataField getInputs() { return getOutputItem(); }

	@Override
	public MetadataField getParameters() { return getOutputItem(); }

	@Override
	public java.util.Hashtable<String, String> getElement() { return getRow().getAttributes(); }

	@Override
	public void commitRow() throws ReportException { push(); }

	/**
	 * A new wrapper is built around the session's input schema on every call.
	 */
	@Override
	public MetadataField getInputSchema() { return new ItemWrapper(session.getInputSchema()); }

	@Override
	public DataRow getRow() { return row; }

	/**
	 * Row values are copied into the main item, pushed, and only then cleared. If push throws,
	 * row.clear is not reached and the row keeps its values.
	 */
	@Override
	public void writeRow() throws ReportException
	{
		for (String name : row.getNames())
		{
			setField(name, row.getValue(name));
		}
		push();
		row.clear();
	}
}
