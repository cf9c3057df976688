/*
 * Tests a script engine that runs rsb:script markup, in which set, push, call, try/catch/finally
 * and continue tags build the vector of items a run returns. Operations registered by name in the
 * static block feed rows to the calling tag through push, and a call to an unregistered name fails
 * with "The operation ... is not available." Parsed scripts are ScriptElement trees navigated with
 * slash-separated paths, and readInfo turns a schema's rsb:info block into table, column and input
 * items. OperationContext is also driven directly, to check the errors it raises for a missing
 * name, a foreign item or a push with no callback.
 */
package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class ScriptEngineTest {

	/**
	 * Namespace declaration that run puts on every wrapping rsb:script element, so the rsb:
	 * prefixed tags in each body resolve.
	 */
	static final String NS = "xmlns:rsb='http://www.rssbus.com/ns/rsbscript/2'";

	static {
		// pushes one row per "count" input, each with its number; the summary gets the total
		ScriptContext.registerOperation("test.rows", w -> {
			// Math.max keeps at least one pass, so a count below 1 still pushes one row; with
			// count 2 the rows carry n=1 and n=2.
			for (int i = 1; i <= Math.max(1, w.getInt("count")); i++) {
				w.setField("n", String.valueOf(i));
				w.setField("who", w.getString("who"));
				w.push();
			}
			// The summary gets the raw count string, so test.outer below reads total3 after asking
			// for three rows.
			w.getSummaryItem().set("total", w.getString("count"));
		});
		// pushTitled fills rss:title and rss:description, which the assertions read back from the
		// fourth item.
		ScriptContext.registerOperation("test.titled", w -> w.pushTitled("T", "D"));
		// Registered with ProviderOperations rather than ScriptContext; it is reached through the
		// catalog script, which takes the operation from the operationName input, and it echoes
		// the tablename option so the test can see the TableName input arrive.
		ProviderOperations.register("test.metrics", w -> {
			w.set("Id", "pageviews");
			w.set("table", w.getOption("tablename"));
			w.save();
		});
	}

	/**
	 * Wraps the body in a root rsb:script element so callers pass only the inner tags.
	 */
	static Vector<ItemData> run(String body, Hashtable inputs) throws Exception {
		return new ScriptContext().run("<rsb:script " + NS + ">" + body + "</rsb:script>", inputs);
	}

	/**
	 * Splits a path into the steps that ScriptElement.select walks one by one.
	 */
	static StringTokenizer path(String p) {
		return new StringTokenizer(p, "/");
	}

	@Test
	void setPushAndCallGiveItems() throws Exception {
		Hashtable<String, String> in = new Hashtable<>();
		in.put("name", "Ann");
		// Trace: x is pushed with greeting "Hi Ann!" (item 0); who copies x.greeting; test.rows
		// with count 2 pushes n=1 and n=2 (items 1 and 2); test.titled pushes item 3, giving four
		// in all.
		Vector<ItemData> items = run("<rsb:set item='x' attr='greeting' value='Hi [name]!'/><rsb:push item='x'/>"
			+ "<rsb:set attr='count' value='2'/><rsb:set attr='who' value='[x.greeting]'/>"
			+ "<rsb:call op='test.rows' output='row'><rsb:push item='row'/></rsb:call>"
			+ "<rsb:call op='test.titled'><rsb:push/></rsb:call>", in);
		assertEquals(4, items.size());
		assertEquals("Hi Ann!", items.get(0).getValue("greeting"));
		assertEquals("2", items.get(2).getValue("n"));
		assertEquals("Hi Ann!", items.get(2).getValue("who"));
		assertEquals("T", items.get(3).getValue("rss:title"));
		assertEquals("D", items.get(3).getValue("rss:description"));

		// an operation calls others: input, output and summary items; fetchItems
		Vector<String> seen = new Vector<>();
		// With count 3, the callback sees Bo1 to Bo3, the summary then holds total 3, fetchItems
		// returns all three so fetched[2] has n=3 ("fetched33"), and the OperationName overload
		// still reaches its callback with null output and summary items.
		ScriptContext.registerOperation("test.outer", w -> {
			MetadataField input = w.createItem();
			input.set("count", "3");
			input.set("who", "Bo");
			MetadataField summary = w.createItem();
			w.callOperationWithCallback("test.rows", input, item -> seen.add(item.get("who") + item.get("n")),
				w.createItem(), summary);
			seen.add("total" + summary.getAttribute("total"));
			MetadataField[] fetched = w.fetchItems("test.rows", input);
			seen.add("fetched" + fetched.length + fetched[2].getValue("n"));
			((OperationContext) w).callOperationWithCallback(null, new OperationName("test.rows"), input,
				item -> seen.add("named" + item.get("n")), null, null);
		});
		run("<rsb:call op='test.outer'/>", new Hashtable());
		assertEquals("[Bo1, Bo2, Bo3, total3, fetched33, named1, named2, named3]", seen.toString());

		// a catalog table through the provider's dispatcher
		Hashtable<String, String> inputs = new Hashtable<>();
		inputs.put("operationName", "test.metrics");
		inputs.put("TableName", "Metrics");
		// The Metrics schema from the default catalog dispatches to test.metrics, which saves
		// exactly one row.
		items = new ScriptContext().run(SchemaCatalog.getDefault(), "Metrics.rsd", inputs);
		assertEquals(1, items.size());
		assertEquals("pageviews", items.get(0).getValue("id"));
		assertEquals("Metrics", items.get(0).getValue("table"));
	}

	@Test
	void operationsNotRegisteredAreNotAvailable() throws Exception {
		// An operation name that was never registered fails at call time with its name in the
		// message, whether it comes from a catalog script or an operationName input.
		ScriptException e = assertThrows(ScriptException.class,
			() -> new ScriptContext().run(SchemaCatalog.getDefault(), "SYS_ACTIVATELICENSE.rsb", new Hashtable()));
		assertEquals("The operation coreInstallLicense is not available.", e.getMessage());
		Hashtable<String, String> inputs = new Hashtable<>();
		inputs.put("operationName", "nosuch");
		e = assertThrows(ScriptException.class,
			() -> new ScriptContext().run(SchemaCatalog.getDefault(), "Sys_Data.rsd", inputs));
		assertEquals("The operation nosuch is not available.", e.getMessage());
	}

	@Test
	void tryCatchMatchesCodes() throws Exception {
		// The failing call has code "operation": the catch for 'other' is skipped and 'oper*'
		// matches as a prefix pattern. The finally block still runs, and after the try _code is
		// empty, so the pushed items are e, after and f.
		Vector<ItemData> items = run("<rsb:try><rsb:call op='coreInstallLicense'/>"
			+ "<rsb:catch code='other'><rsb:set item='wrong' attr='x' value='1'/><rsb:push item='wrong'/></rsb:catch>"
			+ "<rsb:catch code='oper*'><rsb:set item='e' attr='code' value='[_code]'/>"
			+ "<rsb:set item='e' attr='message' value='[_message]'/><rsb:set item='e' attr='description' value='[_description]'/>"
			+ "<rsb:set item='e' attr='details' value='[_details]'/><rsb:set item='e' attr='trace' value='[_stacktrace]'/>"
			+ "<rsb:push item='e'/></rsb:catch>"
			+ "<rsb:finally><rsb:set item='f' attr='done' value='yes'/></rsb:finally></rsb:try>"
			+ "<rsb:set item='after' attr='code' value='[_code]'/><rsb:push item='after'/><rsb:push item='f'/>",
			new Hashtable());
		assertEquals(3, items.size());
		ItemData e = items.get(0);
		assertEquals("operation", e.getValue("code"));
		assertEquals("The operation coreInstallLicense is not available.", e.getValue("message"));
		assertEquals(e.getValue("message"), e.getValue("description"));
		assertTrue(e.getValue("details").startsWith("Tag 3 of script"));
		assertTrue(e.getValue("trace").contains("ScriptException"));
		assertEquals("", items.get(1).getValue("code"));
		assertEquals("yes", items.get(2).getValue("done"));

		// With no matching catch the exception leaves run with its original code.
		ScriptException thrown = assertThrows(ScriptException.class, () -> run(
			"<rsb:try><rsb:call op='coreInstallLicense'/><rsb:catch code='other'/></rsb:try>", new Hashtable()));
		assertEquals("operation", thrown.getCode());
		// ReportErrorFactory.create replaces the code with the given number, so 7 reads back as
		// "7".
		ReportException recoded = ReportErrorFactory.create(new ReportException("src", "failed"), ErrorCategory.METADATA, 7);
		assertEquals("7", recoded.getCode());

		// Parsing checks which tags may nest and which attributes a tag accepts, and throws
		// TagException before anything runs.
		TagException bad = assertThrows(TagException.class,
			() -> ScriptContext.parse("<rsb:script " + NS + "><rsb:set attr='a'><rsb:catch/></rsb:set></rsb:script>", "t"));
		assertEquals("rsb:catch is not allowed as a child of set.", bad.getMessage());
		bad = assertThrows(TagException.class,
			() -> ScriptContext.parse("<rsb:script " + NS + "><rsb:try><rsb:catch type='x'/></rsb:try></rsb:script>", "t"));
		assertEquals("Unknown attribute type.", bad.getMessage());
	}

	@Test
	void continueGoesOnWithTheNextItem() throws Exception {
		Hashtable<String, String> in = new Hashtable<>();
		in.put("count", "3");
		// continue ends the body for the current row, so the set after it never runs; three rows
		// plus the push of the empty 'never' item make four, with x null.
		Vector<ItemData> items = run("<rsb:call op='test.rows' output='r'><rsb:push item='r'/><rsb:continue/>"
			+ "<rsb:set item='never' attr='x' value='1'/></rsb:call><rsb:push item='never'/>", in);
		assertEquals(4, items.size());
		assertEquals("3", items.get(2).getValue("n"));
		assertNull(items.get(3).getValue("x"));

		// continue takes no when attribute, so this is rejected as a syntax error.
		assertThrows(ScriptSyntaxException.class,
			() -> run("<rsb:call op='test.rows'><rsb:continue when='x'/></rsb:call>", in));
	}

	@Test
	void nodesSelectByPath() throws Exception {
		ScriptElement root = ScriptContext.parse("<rsb:script " + NS + "><rsb:info>"
			+ "<attr name='a'/><attr name='b'/><attr name='c'/></rsb:info></rsb:script>", "t");
		// The paths passed with true begin with the script element's own name; those passed with
		// false begin at info's children.
		ScriptElement info = root.select(path("rsb:script/rsb:info"), true);
		// Indexes count from 1, so attr[2] and attr[last()-1] both name b of the three; * matches
		// any step and an unprefixed info matches rsb:info.
		assertTrue(root.select(path("rsb:script/rsb:info/attr[2]"), true).hasAttribute("name", "b"));
		assertTrue(root.select(path("*/info/attr[@name='c']"), true).hasAttribute("name", "c"));
		assertTrue(info.select(path("attr[last()-1]"), false).hasAttribute("name", "b"));
		assertTrue(info.select(path("attr[last()]"), false).hasAttribute("name", "c"));
		assertSame(info, info.select(path("."), false));
		assertTrue(info.select(path("../rsb:info/attr[1]"), false).hasAttribute("name", "a"));
		// A wrong prefix or an index past the last child yields null rather than an exception.
		assertNull(root.select(path("x:script"), true));
		assertNull(info.select(path("attr[4]"), false));
		ScriptElement b = info.childAt(1);
		// getPath gives names without prefixes or indexes.
		assertEquals("/script/info/attr", b.getPath());

		// After b is removed, attr[2] selects c. The loose element has info as parent without
		// being a child; removing and appending it still leaves two children, with loose not among
		// them.
		info.removeChild(b);
		assertEquals(2, info.getChildCount());
		assertTrue(info.select(path("attr[2]"), false).hasAttribute("name", "c"));
		ScriptElement loose = new ScriptElement();
		loose.setParent(info);
		info.removeChild(loose);
		info.appendChild(loose);
		assertEquals(2, info.getChildCount());
		assertFalse(info.containsChild(loose));
	}

	@Test
	void infoGivesColumnsAndInputs() throws Exception {
		SchemaCatalog catalog = SchemaCatalog.getDefault();
		// Metrics has 13 columns; Id is a key that other:isPathParameter puts into the request
		// path, and the first input is Reportable.
		InfoTag metrics = ScriptContext.readInfo(catalog.getSchema("Metrics.rsd"));
		assertEquals("Metrics", metrics.getTable().getValue("title"));
		assertEquals(13, metrics.getColumns().size());
		ItemData id = metrics.getColumns().get(0);
		assertEquals("Id", id.getValue("name"));
		assertEquals("string", id.getValue("xs:type"));
		assertEquals("true", id.getValue("key"));
		assertEquals("true", id.getValue("other:isPathParameter"));
		assertEquals("Unique identifier of the metric.", id.getValue("desc"));
		assertEquals("Reportable", metrics.getInputs().get(0).getValue("name"));

		// In a report table, the Date column maps to the variables/daterangeday dimension, and the
		// schema declares no inputs.
		InfoTag pageViews = ScriptContext.readInfo(catalog.getSchema("PageViews.rsd"));
		assertEquals("true", pageViews.getTable().getValue("other:isreport"));
		ItemData date = pageViews.getColumns().get(0);
		assertEquals("10", date.getValue("columnsize"));
		assertEquals("date", date.getValue("xs:type"));
		assertEquals("variables/daterangeday", date.getValue("other:dimensionname"));
		assertEquals("The day the given metric occurred.", date.getValue("description"));
		assertTrue(pageViews.getInputs().isEmpty());


		// the running script's inputs reach its operations
		ScriptContext.registerOperation("test.schema", w -> {
			w.setOutput("required", w.getInputSchema().getValue("tablename") + "," + w.getInputSchema().getValue("description"));
			w.finish();
		});
		Vector<ItemData> items = run("<rsb:info><input name='TableName' required='true'/><input name='Description'/>"
			+ "</rsb:info><rsb:call op='test.schema'><rsb:push/></rsb:call>", new Hashtable());
		assertEquals("true,false", items.get(0).getValue("required"));
	}

	@Test
	void operationContextRefusesBadCalls() throws Exception {
		// Errors from a bare OperationContext name the tag as their source: rsb:call for a null
		// operation name, rsb:push for a push with no callback.
		OperationContext context = new OperationContext(new ScriptContext());
		ReportException e = assertThrows(ReportException.class, () -> context.callOperation((String) null));
		assertEquals("rsb:call", e.getSource());
		// An anonymous MetadataField is not an item the engine created, so a call given it as
		// input is refused.
		MetadataField notAnItem = new MetadataField() {
			public String getValue(String name) { return null; }
			public String get(String name) { return null; }
			public String getAttribute(String name) { return null; }
			public void set(String name, String value) {}
			public void setResolved(boolean resolved) {}
		};
		e = assertThrows(ReportException.class, () -> context.callOperation(new OperationName("test.rows"), notAnItem));
		assertEquals("The input item used with the call is not a valid RSSBus item.", e.getMessage());
		e = assertThrows(ReportException.class, () -> context.push());
		assertEquals("rsb:push", e.getSource());

		// an operation called without callback cannot push
		ScriptContext.registerOperation("test.inner", w -> w.callOperation("test.rows"));
		e = assertThrows(ReportException.class, () -> run("<rsb:call op='test.inner'/>", new Hashtable()));
		assertEquals("Callback can't be null.", e.getMessage());
	}
}
