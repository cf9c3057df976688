package BelmeVan;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The context of a running script (also its ScriptScope): attributes, scopes, named items, the tags and
 * operations running, and the operations registered by name.
 */
public class ScriptContext implements ScriptScope
{
	/** Options of a run. */
	public static class Options
	{
		/** Whether an operation pushes a copy of its item (its item is cleared after each push). */
		public boolean copyItems = true;
	}

	/**
	 * Shared by every context and keyed by lower-case name. Registering a name again replaces the
	 * operation.
	 */
	private static final Hashtable<String, ScriptOperation> operations = new Hashtable<String, ScriptOperation>();

	/**
	 * Runs once when the class loads, so the caller operation is registered for every context.
	 */
	static
	{
		registerOperation(ProviderOperations.CALLER, ProviderOperations::dispatch);
	}

	/** The names of the running operations, the innermost on top. */
	public Stack operationStack = new Stack();
	public Options options = new Options();

	private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
	private final Hashtable<String, ItemData> items = new Hashtable<String, ItemData>();
	private final Stack<ScriptItem> scopes = new Stack<ScriptItem>();
	private final Stack<int[]> tagPositions = new Stack<int[]>();
	private int position;
	private int counter;
	private String source = "";
	private CallbackHandler scriptCallback;
	private ItemData currentItem;
	private InfoTag info;

	// the running operation's items and callback
	private ItemData inputData;
	private ItemData mainData;
	private ItemData summaryData;
	private CallbackHandler callback;

	/**
	 * The global scope is pushed first, so getCurrentScope has a scope before any pushScope.
	 * Output defaults to the _out item.
	 */
	public ScriptContext()
	{
		scopes.push(new ScriptItem("_global"));
		currentItem = getItem("_out");
	}

	/** Registers an operation that scripts and operations call by name (names are read without case). */
	public static void registerOperation(String name, ScriptOperation operation)
	{
		// Lookups in execute lower-case the name the same way.
		operations.put(name.toLowerCase(), operation);
	}

	/** Reads a script into its tree of nodes, each tag with its processor. */
	public static ScriptElement parse(String script, String source) throws ScriptException
	{
		return ScriptReader.read(script, source);
	}

	/** The info section of a script: its columns, inputs and outputs; null when it has none. */
	public static InfoTag readInfo(String script) throws ScriptException
	{
		ScriptElement node = parse(script, "").select(new java.util.StringTokenizer("*/info", "/"), true);
		return node == null ? null : (InfoTag) node.userData;
	}

	/**
	 * Runs a script with the input values (the attributes of the _input item) and returns the items it pushed.
	 */
	public Vector<ItemData> run(String script, Hashtable inputs) throws ScriptException
	{
		// Parsed with the source left by the previous run or set by run(catalog, ...). Afterwards,
		// source becomes the parsed script's own.
		ScriptElement root = parse(script, source);
		ItemData input = getItem("_input");
		for (Object key : inputs.keySet())
		{
			input.setValue(key.toString(), String.valueOf(inputs.get(key)));
		}
		Vector<ItemData> pushed = new Vector<ItemData>();
		// Each run replaces the callback, so pushItem only ever feeds the vector of the latest
		// run.
		scriptCallback = (context, item) -> pushed.add(item);
		source = root.context.source;
		((TagProcessor) root.userData).execute(this);
		return pushed;
	}

	/** Runs a script of the catalog by name (e.g. "Metrics.rsd"). */
	public Vector<ItemData> run(SchemaCatalog catalog, String name, Hashtable inputs) throws ScriptException
	{
		source = name;
		return run(catalog.getSchema(name), inputs);
	}

	/** Gives an item to the script's caller. */
	public void pushItem(ItemData item) throws ReportException
	{
		// Valid only once run has set the callback.
		scriptCallback.handle(this, item);
	}

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}

	/**
	 * The value a [name] reference stands for: item.attr of a named item, else an attribute of the scopes,
	 * of the _input item, or of the context; null when none has it.
	 */
	public String evaluateAttribute(String name)
	{
		int dot = name.indexOf('.');
		// The part before the dot counts as an item name only when that item exists already, so a
		// dotted name never creates an empty item.
		if (dot > 0 && items.containsKey(name.substring(0, dot).toLowerCase()))
		{
			return getItem(name.substring(0, dot)).getValue(name.substring(dot + 1));
		}
		String value = getCurrentScope().lookup(name);
		if (value == null)
		{
			// Scopes win over _input, and _input wins over context attributes.
			value = getItem("_input").getValue(name);
		}
		if (value == null && attributes.get(name) != null)
		{
			value = attributes.get(name).toString();
		}
		return value;
	}

	/** The text with its [name] references replaced by their values. */
	public String evaluate(String text)
	{
		return ScriptHelper.expand(text, this::evaluateAttribute);
	}

	/** The named item, made empty when the script has none of that name. */
	public ItemData getItem(String name)
	{
		// Names ignore case, so _Out and _out give the same item.
		return items.computeIfAbsent(name.toLowerCase(), k -> new ItemData());
	}

	public void setItem(String name, ItemData item)
	{
		items.put(name.toLowerCase(), item);
	}

	/** The item a loop is on (pushed by a push without item). */
	public ItemData getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(ItemData item)
	{
		currentItem = item;
	}

	public void setInfo(InfoTag info)
	{
		this.info = info;
	}

	/** The inputs the running script declares, input name to its required flag. */
	public ItemData getInputSchema()
	{
		ItemData schema = new ItemData();
		if (info != null)
		{
			for (ItemData input : info.getInputs())
			{
				String required = input.getValue("required");
				// An input without a required value counts as not required.
				schema.setValue(input.getValue("name"), required == null ? "false" : required);
			}
		}
		return schema;
	}

	/**
	 * Runs a registered operation with its input item, the callback of its pushed items, the item it writes and
	 * its summary item. An operation that is not registered is not available.
	 */
	public void execute(String operation, ItemData input, CallbackHandler handler, ItemData output, ItemData summary)
		throws ScriptException
	{
		ScriptOperation op = operations.get(operation.toLowerCase());
		if (op == null)
		{
			ScriptException e = new ScriptException(operation, "The operation " + operation + " is not available.");
			e.setCode("operation");
			throw e;
		}
		// The caller's items and callback are saved here and restored in finally. A nested
		// execute, as from query, then leaves the outer operation's state as it was.
		ItemData[] saved = { inputData, mainData, summaryData };
		CallbackHandler savedCallback = callback;
		// Null items become new empty ones, so the item getters return no null while an operation
		// runs.
		inputData = input == null ? new ItemData() : input;
		mainData = output == null ? new ItemData() : output;
		summaryData = summary == null ? new ItemData() : summary;
		callback = handler;
		operationStack.push(operation);
		try
		{
			op.run(new OperationContext(this));
		}
		catch (ScriptException e)
		{
			// ScriptException passes through unchanged. Other ReportExceptions are converted by
			// ScriptHelper.
			throw e;
		}
		catch (ReportException e)
		{
			throw ScriptHelper.toScriptException(e);
		}
		finally
		{
			operationStack.pop();
			inputData = saved[0];
			mainData = saved[1];
			summaryData = saved[2];
			callback = savedCallback;
		}
	}

	public void execute(OperationName operation, ItemData input, CallbackHandler handler, ItemData output,
		ItemData summary) throws ScriptException
	{
		execute(operation.getName(), input, handler, output, summary);
	}

	/** Runs an operation called by another one and returns the items it pushed. */
	public Vector query(OperationCall call, ItemData input, ItemData output, ItemData summary) throws ScriptException
	{
		Vector result = new Vector();
		try
		{
			execute(call.operation, input, (context, item) -> result.add(ItemData.copy(item, true)), output, summary);
		}
		catch (ScriptException e)
		{
			// The error names the calling operation before it goes up.
			e.setDetails("Called by " + call.caller + ".");
			throw e;
		}
		return result;
	}

	/** The item the running operation writes and pushes. */
	public ItemData getMainItemData()
	{
		return mainData;
	}

	/** The item the running operation reads: its input. */
	public ItemData getOutputItemData()
	{
		return inputData;
	}

	public ItemData getSummaryItemData()
	{
		return summaryData;
	}

	/** Where the running operation's pushed items go. */
	public CallbackHandler getCallback()
	{
		return callback;
	}

	/** Marks the position (ordinal) of the running tag. */
	public void markPosition(int position)
	{
		this.position = position;
	}

	@Override
	public void setPosition(int position)
	{
		markPosition(position);
	}

	/** Enters a tag at the marked position. */
	@Override
	public void pushTag(TagProcessor tag)
	{
		// pushTag and popTag must pair, since popping an empty stack throws EmptyStackException.
		tagPositions.push(new int[] { position });
	}

	/** Leaves a tag: the position goes back to the enclosing tag. */
	@Override
	public void popTag(TagProcessor tag)
	{
		tagPositions.pop();
		if (!tagPositions.isEmpty())
		{
			// When the outermost tag is left, position keeps the last marked value.
			position = tagPositions.peek()[0];
		}
	}

	/** Notes in an error where it was raised, unless it says so already. */
	public void reportError(TagProcessor tag, ScriptException e)
	{
		if (ConfigUtil.isEmpty(e.getDetails()))
		{
			// position counts from 0, so position 0 reads as Tag 1.
			e.setDetails("Tag " + (position + 1) + " of script " + source + ".");
		}
	}

	/** A name not given before in this context. */
	public String uniqueName(String prefix)
	{
		// The counter belongs to this context and starts at 0, so the first name for prefix item
		// is item1.
		return prefix + (++counter);
	}

	public ScriptItem createScope(String name)
	{
		return new ScriptItem(name);
	}

	public ScriptItem getCurrentScope()
	{
		return scopes.peek();
	}

	public void pushScope(ScriptItem scope)
	{
		scopes.push(scope);
	}

	public void popScope()
	{
		// Popping the global scope leaves getCurrentScope throwing EmptyStackException.
		scopes.pop();
	}
}
