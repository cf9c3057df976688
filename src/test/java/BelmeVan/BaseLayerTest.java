/*
 * Unit checks on the lower-layer helpers the driver builds on; each test builds its objects
 * directly and shares no state with the others. They pin exact behaviors a change could shift,
 * such as the buffer pool's bucket sizes and reuse count, the base64 stream's line lengths, the
 * index rules of XML path selection and the quoting of attribute text.
 */
package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class BaseLayerTest {

	@Test
	void schemaCatalogListsScriptsAndMetadata() throws Exception {
		// The listed names are upper case, while getSchema accepts pageViews.rsd in mixed case.
		SchemaCatalog catalog = SchemaCatalog.getDefault();
		List<String> names = Arrays.asList(catalog.getSchemaNames());
		assertTrue(names.contains("METRICS.RSD") && names.contains("CREATEREPORT.RSB"));
		assertTrue(catalog.getSchema("pageViews.rsd").contains("api:info title=\"PageViews\""));
		assertTrue(catalog.getMetadata().stream().anyMatch(r -> r[2].equals("PageViews")));
		assertFalse(SchemaCatalog.isSupported("Other"));
		// Loading an unsupported name gives an empty catalog rather than an error.
		SchemaCatalog other = SchemaCatalog.load("Other");
		assertEquals(0, other.getSchemaNames().length);
		assertFalse(other.hasSchema("METRICS.RSD"));
	}

	@Test
	void formatterTakesExactlyOneValue() throws Exception {
		StringEvaluator evaluator = new StringEvaluator();
		// The backslash-t escape in the single value becomes a tab.
		assertEquals("a\tb", evaluator.formatChecked(new String[] { "a\\tb" }, new String[0]));
		// Two values fail with the source string and a single-valued message, and no values fail
		// as well.
		ReportException two = assertThrows(ReportException.class, () -> evaluator.formatChecked(new String[] { "a", "b" }, null));
		assertEquals("string", two.getSource());
		assertTrue(two.getMessage().contains("only single valued"));
		assertThrows(ReportException.class, () -> evaluator.formatChecked(new String[0], null));
	}

	@Test
	void decimalParser() throws Exception {
		// parseDecimal keeps the scale of 12.50 and skips grouping commas; empty text gives the
		// default passed, and text that is not a number throws InvalidValueException.
		assertEquals(new BigDecimal("12.50"), DecimalParser.parseDecimal("12.50", null));
		assertEquals(0, new BigDecimal("1234.5").compareTo(DecimalParser.parseDecimal("1,234.5", null)));
		assertEquals(BigDecimal.ONE, DecimalParser.parseDecimal("", BigDecimal.ONE));
		assertThrows(InvalidValueException.class, () -> DecimalParser.parseDecimal("junk", null));
		// formatDecimal writes plain digits rather than exponent notation.
		assertEquals("1000", DecimalParser.formatDecimal(new BigDecimal("1E3")));
	}

	@Test
	void byteArrayBuilderAndJsonEscaper() {
		ByteArrayBuilder b = new ByteArrayBuilder();
		byte[] big = new byte[300];
		// appendInt writes big-endian, 1 2 3 4 for 0x01020304, and the 300-byte range makes the
		// builder grow: 2 + 4 + 300 gives 306 bytes.
		b.append("ab".getBytes()).appendInt(0x01020304).appendRange(big, 0, 300);
		byte[] out = b.toByteArray();
		assertEquals(306, out.length);
		assertArrayEquals(new byte[] { 'a', 'b', 1, 2, 3, 4 }, Arrays.copyOf(out, 6));
		assertTrue(b.toString().startsWith("ab"));
		// Quote, backslash, slash and newline are escaped with a backslash, and null comes back as
		// null.
		assertEquals("a\\\"b\\\\c\\/d\\n", JsonEscaper.escape("a\"b\\c/d\n"));
		assertNull(JsonEscaper.escape(null));
	}

	/**
	 * A DeepCloneable whose clone makes a new Item, so a list clone can be seen to copy it.
	 */
	static class Item implements DeepCloneable {
		int value;
		Item(int value) { this.value = value; }
		public Object clone() { return new Item(value); }
	}

	@Test
	void cloneableListClonesElements() {
		CloneableList<Object> list = new CloneableList<>();
		Item item = new Item(3);
		list.add(item);
		list.add("text");
		// The clone copies DeepCloneable elements and shares the others, as the string shows.
		CloneableList<?> copy = (CloneableList<?>) list.clone();
		assertNotSame(item, copy.get(0));
		assertEquals(3, ((Item) copy.get(0)).value);
		assertSame(list.get(1), copy.get(1));
	}

	@Test
	void synchronizedBaseThrowsPendingOnce() {
		// throwPending throws the stored exception once and clears it, so the second call does
		// nothing; setLock(null) is refused with a CodedException.
		SynchronizedBase base = new SynchronizedBase(new Object()) { };
		base.pendingException = new CodedException(7, "pending");
		CodedException e = assertThrows(CodedException.class, base::throwPending);
		assertEquals(7, e.getCode());
		assertDoesNotThrow(base::throwPending);
		assertThrows(CodedException.class, () -> base.setLock(null));
	}

	@Test
	void bufferPoolSizesAndReuse() {
		// Each request gets the smallest of 16, 64 or 256 that fits it; 300 fits none of them and
		// gets a buffer of 512.
		BufferPool pool = new BufferPool(16, 64, 256);
		assertEquals(16, pool.acquire(10).capacity());
		assertEquals(64, pool.acquire(17).capacity());
		assertEquals(256, pool.acquire(200).capacity());
		PooledBuffer oversized = pool.acquire(300);
		assertEquals(512, oversized.capacity());
		PooledBuffer small = pool.acquire(5);
		small.release();
		// A released buffer goes to the next request in its size class, and the released 512
		// buffer serves the request for 400.
		assertSame(small, pool.acquire(1));
		oversized.release();
		assertSame(oversized, pool.acquire(400));
		List<PooledBuffer> held = new java.util.ArrayList<>();
		for (int i = 0; i < 30; i++)
			held.add(pool.acquire(1));
		held.forEach(PooledBuffer::release);
		// Of thirty buffers released, only twenty come back on the next thirty requests, so the
		// size class keeps only twenty of them.
		assertEquals(20, java.util.stream.IntStream.range(0, 30).filter(i -> held.contains(pool.acquire(1))).count());
	}

	@Test
	void sageIntacctDialect() {
		assertTrue(SageIntacctDialect.isSageIntacctUrl("jdbc:sageintacct:User=x"));
		assertFalse(SageIntacctDialect.isSageIntacctUrl("jdbc:other:"));
		// Only URLs with the dialect's jdbc prefix match, and null gives false.
		assertFalse(SageIntacctDialect.isSageIntacctUrl(null));
	}

	@Test
	void base64InputStreamEncodesInMimeLines() throws Exception {
		// 57 bytes give 76 base64 characters, exactly one MIME line, so the sizes cover empty
		// input, one and two bytes, a full line, one and two bytes past it and a large input.
		for (int size : new int[] { 0, 1, 2, 57, 58, 59, 200000 }) {
			byte[] source = new byte[size];
			new java.util.Random(size).nextBytes(source);
			Base64InputStream in = new Base64InputStream(new ByteArrayInputStream(source));
			String text = new String(in.readAllBytes(), "US-ASCII");
			for (String line : text.split("\r\n", -1))
				assertTrue(line.length() <= 76);
			// Past 57 bytes the first line break comes right after the first 76 characters.
			if (size > 57)
				assertEquals("\r\n", text.substring(76, 78));
			assertArrayEquals(source, Base64.getMimeDecoder().decode(text), "size " + size);
		}
		// The source hands out at most one byte per read, so the encoder must gather whole
		// three-byte groups across short reads; eight bytes end with a single = of padding.
		ByteArrayInputStream bytewise = new ByteArrayInputStream("abcdefgh".getBytes()) {
			public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 1)); }
		};
		assertEquals("YWJjZGVmZ2g=", new String(new Base64InputStream(bytewise).readAllBytes(), "US-ASCII"));
	}

	@Test
	void blockDecoderDecodesThroughBlockCodec() throws Exception {
		// The two-byte input decodes to a flat 16 by 16 block of 138, and the four-byte input to
		// one that is light on the left of the first row and dark on its right, with the top and
		// bottom rows starting alike.
		BlockDecoder flat = new BlockDecoder(new byte[] { 0, 80 }, null, 16, 16, 1);
		flat.decode();
		assertTrue(Arrays.stream(flat.pixels).allMatch(p -> p == 138));
		BlockDecoder wave = new BlockDecoder(new byte[] { 0, 0, 0, 40 }, null, 16, 16, 1);
		wave.decode();
		int[] px = wave.pixels;
		assertTrue(px[0] > 128 && px[15] < 128);
		assertEquals(px[0], px[16 * 15]);
	}

	@Test
	void xmlNodeSelectsPaths() throws Exception {
		XmlNode root = new XmlNode(null, "root", 0);
		// Each child's text is its name followed by the child count before it is added, giving a0,
		// b1, a2 and a3.
		for (String name : new String[] { "a", "b", "a", "a" }) {
			XmlNode child = new XmlNode(root, name, 0);
			child.setText(name + root.getChildCount());
			root.appendChild(child);
		}
		// Index and last() forms pick among the children named a, while a[9] and any index past
		// the single b give null.
		assertEquals("a0", root.selectPath(new StringTokenizer("root/a", "/"), true, false).getText());
		assertEquals("a2", root.selectPath(new StringTokenizer("root/a[2]", "/"), true, true).getText());
		assertEquals("a0", root.selectPath(new StringTokenizer("root/a[0]", "/"), true, false).getText());
		assertEquals("a3", root.selectPath(new StringTokenizer("root/a[last()]", "/"), true, false).getText());
		assertEquals("a2", root.selectPath(new StringTokenizer("root/a[last()-1]", "/"), true, false).getText());
		assertNull(root.selectPath(new StringTokenizer("root/a[9]", "/"), true, false));
		assertEquals("b1", root.selectNode(new PathExpression("b[0]")).getText());
		assertEquals("a3", root.selectNode(new PathExpression("a[last()]")).getText());
		assertNull(root.selectNode(new PathExpression("a[4]")));
		assertNull(root.selectPath(new StringTokenizer("root/b[2]", "/"), true, false));
		assertNull(root.selectPath(new StringTokenizer("root/b[last()-1]", "/"), true, false));
		assertNull(root.selectNode(new PathExpression("b[1]")));
		assertNull(root.selectNode(new PathExpression("b[last()-1]")));
		// The children that getChildren returns have no parent set.
		Vector children = root.getChildren();
		assertEquals(4, children.size());
		XmlNode copy = (XmlNode) children.get(1);
		assertEquals("b1", copy.getText());
		assertNull(copy.getParent());
		// Changing the clone's text and children leaves root alone: its text stays empty and it
		// keeps four children.
		XmlNode clone = (XmlNode) root.clone();
		clone.setText("c");
		clone.appendChild(new XmlNode(clone, "d", 0));
		assertEquals("", root.getText());
		assertEquals(4, root.getChildren().size());
		assertEquals(5, clone.getChildren().size());
	}

	@Test
	void namespaceScope() {
		NamespaceScope scope = new NamespaceScope();
		// Adding x twice counts it once, and copyUsed keeps the order of first use.
		scope.addUsed("x");
		scope.addUsed("x");
		scope.addUsed("y");
		assertEquals(2, scope.getUsedCount());
		StringList copy = new StringList();
		scope.copyUsed(copy);
		assertEquals(Arrays.asList("x", "y"), copy);
		scope.removeUsed("x");
		assertFalse(scope.isUsed("x"));
		NamespaceTable table = new NamespaceTable();
		scope.exportTo(table);
		StringFormatter inherited = new StringFormatter();
		// After x is removed, matchesPrefix accepts xml and rejects y without writing anything to
		// the formatter.
		assertTrue(scope.matchesPrefix("xml", inherited));
		assertFalse(scope.matchesPrefix("y", inherited));
		assertEquals("", inherited.getText());
	}

	@Test
	void namespacedAttribute() {
		NamespacedAttribute a = new NamespacedAttribute("type", "urn:x", "xs", "say \"hi\"");
		// matchesName accepts the bare name or the name with its own prefix, and equality with
		// another attribute ignores prefix and value.
		assertTrue(a.matchesName("type"));
		assertTrue(a.matchesName("xs:type"));
		assertFalse(a.matchesName("other:type"));
		assertTrue(a.equals("xs:type"));
		assertEquals(a, new NamespacedAttribute("type", "urn:x", "", "v"));
		// toString quotes with double quotes unless the value holds one, and then uses single
		// quotes.
		assertEquals("xs:type='say \"hi\"'", a.toString());
		assertEquals("n=\"v\"", new NamespacedAttribute("n", "", "", "v").toString());
		assertEquals("t='\"q\"'", new NamespacedAttribute("t", "", "", "\"q\"").toString());
	}
}
