/*
 * Tests the result cursors. ColumnOverrideResultSet retypes and widens columns,
 * NonFiniteFilterCursor turns NaN and infinities into nulls, ChainedVisitor runs two visitors in
 * turn, and ColumnMetadataHandler collects column rows for a described query. The first two wrap
 * in-memory ScriptObjects built by the helpers; the rest go through ReportDriver connected to
 * StubService.
 */
package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class CursorTest {

	private static ScriptParameter column(String name, int type, int size, boolean nullable) {
		// A column of table T with the given name, JDBC type, size and nullability; the other
		// arguments are the same for every test column.
		return new ScriptParameter(0, "", "", "T", name, type, 0, size, 0, 0, false, false, false, nullable, true, false, false, "", null, null);
	}

	private static ScriptObject result(ScriptParameter[] columns, Object[]... rows) {
		return new ScriptObject(columns, new ArrayList<Object[]>(Arrays.asList(rows)));
	}

	@Test
	void columnOverridesConvertValuesAndWidenLongColumns() throws Exception {
		ScriptParameter name = column("Name", Types.VARCHAR, 100, true);
		ScriptParameter[] columns = { column("Id", Types.VARCHAR, 10, false), column("Amount", Types.VARCHAR, 20, false),
			column("Notes", Types.VARCHAR, 5000, false), column("Data", Types.VARBINARY, 9000, false), name,
			column("Blob", Types.LONGVARBINARY, 0, true) };
		columns[1].setProperty("other:internalname", "amount");
		ScriptObject source = result(columns, new Object[] { "7", "12.5", "n", new byte[] { 1 }, "x", null });
		CloneableList<ColumnOverride> overrides = new CloneableList<ColumnOverride>();
		// Override names match without regard to case, as id reaches column Id.
		overrides.add(new ColumnOverride("id", "int", "", "", false));
		overrides.add(new ColumnOverride("Amount", "decimal", "10", "2", false));
		overrides.add(new ColumnOverride("Blob", "", "4", "", true));
		ImportSettings settings = new ImportSettings();
		// Notes at 5000 characters and Data at 9000 bytes exceed these limits and come out
		// Integer.MAX_VALUE wide.
		settings.maxCharLength = 4000;
		settings.maxBinaryLength = 8000;
		ColumnOverrideResultSet rs = new ColumnOverrideResultSet(source, null, overrides, settings, false);

		ScriptParameter[] meta = rs.getColumnMetadata();
		assertEquals(Types.INTEGER, meta[0].getDataType());
		assertEquals(Types.DECIMAL, meta[1].getDataType());
		assertEquals(10, meta[1].getColumnSize());
		assertEquals(2, meta[1].getScale());
		assertEquals("true", meta[1].getProperty("IsSpecifiedColumnDataType"));
		assertEquals("amount", meta[1].getProperty("other:internalname"));
		assertEquals(Integer.MAX_VALUE, meta[2].getColumnSize());
		assertEquals(Integer.MAX_VALUE, meta[3].getColumnSize());
		// A column that has no override and stays within the limits is returned as the same
		// object.
		assertSame(name, meta[4]);
		// The Blob override, with size 4 and its flag set, comes out with size 255 and scale 4.
		assertEquals(255, meta[5].getColumnSize());
		assertEquals(4, meta[5].getScale());

		assertTrue(rs.next());
		// Values are converted to the override type: "7" becomes Integer 7 and "12.5" becomes
		// BigDecimal, and getTypedValue can turn the latter back into a string.
		assertEquals(7, rs.getValue(0));
		assertEquals(new BigDecimal("12.5"), rs.getValue(1));
		assertEquals(new BigDecimal("12.5"), rs.getTypedValue(1, Types.DECIMAL));
		assertEquals("12.5", rs.getTypedValue(1, Types.VARCHAR));
		assertEquals("x", rs.getValue(4));
		assertTrue(rs.isNull(5));
		assertFalse(rs.next());
		assertTrue(rs.isAfterLast());
	}

	@Test
	void nonFiniteValuesReadAsNull() throws Exception {
		ScriptParameter[] columns = { column("D", Types.DOUBLE, 0, true), column("F", Types.REAL, 0, true), column("V", Types.DOUBLE, 0, true) };
		// Non-finite double and float values are both filtered; V holds only finite values.
		NonFiniteFilterCursor cursor = new NonFiniteFilterCursor(result(columns,
			new Object[] { Double.NaN, Float.POSITIVE_INFINITY, 1.5 }, new Object[] { Double.NEGATIVE_INFINITY, Float.NaN, 2.0 }));
		assertEquals(2, cursor.getRowCount());
		assertSame(columns, cursor.getColumnMetadata());
		while (cursor.next()) {
			assertNull(cursor.getValue(0));
			assertTrue(cursor.isNull(1));
			// Every accessor, typed reads included, yields null for a filtered value.
			assertNull(cursor.getValue(Types.DOUBLE, 1));
			assertNull(cursor.getTypedValue(0, Types.VARCHAR));
			assertFalse(cursor.isNull(2));
		}
		// The cursor can be rewound after the loop; moveTo takes a zero-based index, so 1 is the
		// second row.
		assertTrue(cursor.first());
		assertEquals(1.5, cursor.getValue(2));
		assertTrue(cursor.moveTo(1));
		assertEquals("2.0", cursor.getTypedValue(2, Types.VARCHAR));
	}

	@Test
	void rowsCarryTheirColumnsTypes() throws Exception {
		ReportDriver driver = new ReportDriver();
		DriverConnection connection = driver.connect(StubService.properties());
		connection.getRequest().setSetting("OAuthAccessToken", StubService.start());
		// LIMIT 1 keeps only the first row, whose PageViews reads as Integer 5 through both
		// accessors.
		ScriptObject pages = driver.execute(connection, "SELECT PageViews FROM Pages WHERE StartDate = '2026-01-01' AND EndDate = '2026-01-03' LIMIT 1");
		assertTrue(pages.next());
		assertEquals(5, pages.getValue(0));
		assertEquals(5, pages.getTypedValue(0, Types.INTEGER));
		// a number the service answers as NaN or beyond a double reaches the cursor as a Double, which reads as null
		SelectQuery query = (SelectQuery) SqlParser.parse("SELECT Precision FROM Metrics", new StatementContext());
		Vector<ItemData> rows = new Vector<ItemData>();
		// 1e400 lies beyond Double.MAX_VALUE, about 1.8e308; 2 fits the INTEGER column and reads
		// as Integer 2.
		for (String value : new String[] { "NaN", "1e400", "2" }) {
			rows.add(new ItemData());
			rows.lastElement().setValue("Precision", value);
		}
		ScriptNode node = new ScriptNode(new ReportSession(query), query, null, rows);
		Hashtable<String, Object> symbols = new Hashtable<String, Object>();
		symbols.put("DataMetadata", new Vector<ScriptParameter>(Arrays.asList(column("Precision", Types.INTEGER, 4, true))));
		node.setSymbols(symbols);
		ScriptObject cursor = new NonFiniteFilterCursor(new Querier(null).execute(node, new Hashtable(), -1));
		List<Object> values = new ArrayList<Object>();
		while (cursor.next())
			values.add(cursor.getValue(0));
		assertEquals(Arrays.asList(null, null, 2), values);
	}

	@Test
	void chainedVisitorPassesRowsThroughBoth() throws Exception {
		DataRow[] rows = new DataRow[3];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new DataRow();
			rows[i].setValue("n", String.valueOf(i));
		}
		// dropFirst replaces the result with every row but the first; mark only sets a value on
		// each row it is given.
		ResultVisitor dropFirst = v -> v.result = Arrays.copyOfRange(v.rows, 1, v.rows.length);
		ResultVisitor mark = v -> {
			for (DataRow row : v.rows)
				row.setValue("seen", "yes");
		};
		VisitContext context = new VisitContext("source", rows);
		// The second visitor receives the first one's result as its rows, so mark touches rows 1
		// and 2 but not row 0.
		new ChainedVisitor(dropFirst, mark).visit(context);
		assertEquals(2, context.result.length);
		assertEquals("1", context.result[0].getValue("n"));
		assertEquals("yes", context.result[1].getValue("seen"));
		assertNull(rows[0].getValue("seen"));

		VisitContext unchanged = new VisitContext("source", rows);
		// When no visitor sets a result it stays null, and mark then works on the original rows.
		new ChainedVisitor(mark, mark).visit(unchanged);
		assertNull(unchanged.result);
		assertEquals("yes", rows[0].getValue("seen"));
	}

	@Test
	void columnMetadataHandlerCollectsVisibleColumns() throws Exception {
		ReportDriver driver = new ReportDriver();
		DriverConnection connection = driver.connect(StubService.properties());
		connection.getRequest().setSetting("OAuthAccessToken", StubService.start());
		// the table's definition marks Description hidden; Reportable and Classifiable are its pseudo columns
		TableDefinition dimensions = SettingsParser.getTableDefinition(connection.getRequest(), "Dimensions", true);
		// Hiding Description in the cached definition keeps it out of SELECT *.
		new ColumnList(dimensions.getColumns()).getColumn("Description").hidden = true;
		connection.getRequest().getCache().update(dimensions, null, null);
		ColumnFilter filter = new ColumnFilter();
		// The filter adds Classifiable as a pseudo column; Reportable is not in the filter and
		// does not appear.
		filter.put("Classifiable", column("Classifiable", Types.BOOLEAN, 0, true));
		ColumnMetadataHandler handler = new ColumnMetadataHandler(false);
		handler.setFilter(filter);
		// The unknown X is dropped silently here, since this handler is not in metadata mode.
		driver.describe(connection, "SELECT *, Name AS N, X FROM Dimensions", handler);
		assertNull(handler.getException());

		MetadataRowSet rows = handler.getRowSet();
		List<String> names = new ArrayList<String>();
		while (rows.next()) {
			// Each row's first value is its zero-based position, value 4 is the table name and
			// value 5 the column name.
			assertEquals(names.size(), rows.getValue(0));
			assertEquals("Dimensions", rows.getValue(4));
			names.add((String) rows.getValue(5));
		}
		assertEquals("Id,RSID,Title,Name,Type,Category,Pathable,Segmentable,ReportType,Support,Locale,Classifiable,N", String.join(",", names));

		// in metadata mode a missing column aborts; a column without metadata is VARCHAR; no data request is made
		ColumnMetadataHandler metadata = new ColumnMetadataHandler(true);
		ReportException e = assertThrows(ReportException.class, () -> driver.describe(connection, "SELECT Id, 'a' AS Label, X, Name FROM Dimensions", metadata));
		assertEquals("COLUMN_NOT_FOUND", e.getCode());
		// Id and Label were collected before X aborted the scan; the literal column reads as
		// VARCHAR.
		assertEquals(2, metadata.getRowSet().getRowCount());
		assertTrue(metadata.getRowSet().moveTo(1));
		assertEquals("Label", metadata.getRowSet().getValue(5));
		assertEquals("VARCHAR", metadata.getRowSet().getValue(8));
		assertFalse(connection.isInitialized());
	}
}
