/*
 * Checks the SQL parser and its node classes directly, with no service or connection. Each test
 * parses text (or builds nodes by hand), inspects the resulting tree through its getters,
 * evaluates conditions against plain maps standing in for rows, and checks that clones do not
 * share mutable parts with their source. Parser failures are compared by exact message text,
 * positions included. The four helpers give every test a fresh StatementContext, a way to capture
 * an error message, map rows and constant nodes.
 */
package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The SQL language: parsing statements, the expression tree and the other statements and nodes. */
public class SqlLanguageTest
{
	private static SqlStatement parse(String sql) throws Exception
	{
		// A new StatementContext per call, so no parse sees state left by an earlier one.
		return SqlParser.parse(sql, new StatementContext());
	}

	private static String parseError(String sql)
	{
		// Fails the test if parsing succeeds or throws any other type; otherwise returns the
		// message for exact comparison.
		return assertThrows(DriverException.class, () -> parse(sql)).getMessage();
	}

	private static Map<String, Object> row(Object... pairs)
	{
		// Pairs alternate name, value; an odd count throws on pairs[i + 1], and a repeated name
		// keeps its last value.
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2)
			row.put((String) pairs[i], pairs[i + 1]);
		return row;
	}

	private static Literal lit(Object value)
	{
		return new Literal(ExpressionResult.of(value));
	}

	@Test
	public void selectParsesItemsTableAndWhereTree() throws Exception
	{
		SelectQuery q = (SelectQuery) parse("SELECT a, t.b AS bee, SUM(price) FROM cat.sch.\"tbl\" t "
			+ "WHERE (a = 1 OR b <> 'x') AND NOT (c LIKE 'p%') AND d IN (1, 2) AND e IS NOT NULL AND f >= 2.5 AND g < 3 "
			+ "ORDER BY a DESC LIMIT 10");
		SelectItemList<SelectItem> items = q.getSelectItems();
		assertEquals("a", items.get(0).getName());
		assertEquals("bee", items.get(1).getName());
		assertEquals("b", ((ReportColumn) items.get(1)).getId());
		// With no alias, a function item gets a derived name: SUM(price) becomes SUM_price.
		assertEquals("SUM_price", items.get(2).getName());
		assertTrue(items.get(0) instanceof ColumnSelectItem);
		Table t = q.getTable();
		assertEquals("cat|sch|tbl|t", t.getCatalog() + "|" + t.getSchema() + "|" + t.getName() + "|" + t.getAlias());
		// The alias lookup ignores case: "T" finds the table aliased t.
		assertSame(t, q.findTable("T"));
		assertTrue(q.getOrderByItems().get(0).isDescending());
		assertEquals("10", q.getLimitClause().getValue().format(""));

		// the tree ReportQuery walks: AND/OR as BinaryExpression, NOT (...) as NegatedExpression
		BinaryExpression where = (BinaryExpression) q.getWhere();
		// AND chains are left-deep, so the last conjunct, g < 3, is the root's right side.
		assertEquals(LogicalOperator.And, where.getLogicalOperator());
		assertEquals(ComparisonOperator.LESS, ((ComparisonExpression) where.getRight()).getComparisonOperator());
		BinaryExpression left = (BinaryExpression) where.getLeft();
		// Walks down the AND spine until the node whose left child is the parenthesised OR, the
		// first conjunct; its right is the NOT, the second.
		while (((BinaryExpression) left.getLeft()).getLogicalOperator() == LogicalOperator.And)
			left = (BinaryExpression) left.getLeft();
		assertEquals(LogicalOperator.Or, ((BinaryExpression) left.getLeft()).getLogicalOperator());
		NegatedExpression not = (NegatedExpression) left.getRight();
		assertEquals(ComparisonOperator.LIKE, ((ComparisonExpression) not.getOperand()).getOperator());

		// written back as SQL and parsed again, an expression keeps its meaning
		for (String text : new String[] { "(Qty + 1) * 2 = 8", "LOWER(Name) = 'x'", "NOT (Qty = 1 OR Qty = 2)" }) {
			// The condition's toString output is parsed again; with Qty 3, (3 + 1) * 2 = 8 is true
			// both times.
			Condition once = parse("SELECT a FROM t WHERE " + text).getWhereClause();
			Condition twice = parse("SELECT a FROM t WHERE " + once).getWhereClause();
			assertEquals(once.toString(), twice.toString());
			assertEquals(once.evaluate(row("Qty", 3), false).getValue(), twice.evaluate(row("Qty", 3), false).getValue());
		}
		assertEquals("LOWER(Name) = 'x'", parse("SELECT a FROM t WHERE LOWER(Name) = 'x'").getWhereClause().toString());

		// evaluation against rows, with three-valued logic
		Map<String, Object> r = row("a", 2, "b", "y", "c", "zz", "d", 2, "e", "v", "f", 3, "g", 1);
		assertEquals(Boolean.TRUE, where.evaluate(r, false).getValue());
		// 'Pq' fails LIKE 'p%' with the flag false but matches with it true, so the second
		// argument makes the match ignore case.
		r.put("c", "Pq");
		assertEquals(Boolean.FALSE, where.evaluate(r, false).getValue());
		assertEquals(Boolean.TRUE, where.evaluate(r, true).getValue());
		// An explicit null makes IS NOT NULL false, and one false conjunct makes the AND false.
		r.put("e", null);
		assertEquals(Boolean.FALSE, where.evaluate(r, true).getValue());
		r.remove("e");
		// A missing key is not the same as a null value: the result is UNDEFINED rather than
		// FALSE.
		assertEquals(DataType.UNDEFINED, where.evaluate(r, true).getType());

		assertTrue(((SelectQuery) parse("SELECT * FROM t")).getColumns().get(0) instanceof SelectAllItem);
		assertNotNull(((SelectQuery) parse("SELECT a FROM t UNION SELECT a FROM u")).getUnion());
		assertEquals("Expected an expression but statement ended prematurely.", parseError("SELECT a FROM t WHERE a ="));
		assertEquals("Expected table name but statement ended prematurely.", parseError("SELECT a FROM"));
		// Positions count from zero: the stray 'b' is at offset 28 of the statement.
		assertEquals("Syntax error near 'b' at position 28.", parseError("SELECT a FROM t WHERE a = 1 b"));
		assertEquals("Expected ')' but statement ended prematurely.", parseError("SELECT a FROM t WHERE a IN (1"));
	}

	@Test
	public void createTableAndViews() throws Exception
	{
		// CREATE ... VIEW without AS gives a CreateTableStatement; the catalog and schema are
		// dropped from the table name.
		CreateTableStatement c = (CreateTableStatement) parse("CREATE LOCAL VIEW IF NOT EXISTS cat.sch.v");
		assertEquals("LOCAL VIEW", c.getTableType());
		assertTrue(c.isIfNotExists());
		assertEquals("v", c.getTableName());
		CreateTableStatement copy = (CreateTableStatement) c.clone();
		assertEquals("LOCAL VIEW|true|v", copy.getTableType() + "|" + copy.isIfNotExists() + "|" + copy.getTableName());
		assertEquals("Expected table name but statement ended prematurely.", parseError("CREATE TABLE IF NOT EXISTS"));
		// Offset 16 is where EXISTS starts, right after "CREATE TABLE IF ".
		assertEquals("Expected 'NOT' but found 'EXISTS' at position 16.", parseError("CREATE TABLE IF EXISTS t"));
		assertEquals("Expected 'VIEW' but found 'TABLE' at position 13.", parseError("CREATE LOCAL TABLE t"));
		// With AS, the statement becomes a LocalViewStatement holding the query text verbatim.
		LocalViewStatement v = (LocalViewStatement) parse("CREATE LOCAL VIEW sch.v AS SELECT a FROM t");
		assertEquals("v|SELECT a FROM t", v.getTableName() + "|" + v.getQueryText());
	}

	@Test
	public void deleteWithWhereExistsAndClone() throws Exception
	{
		DeleteStatement d = (DeleteStatement) parse("DELETE FROM sch.t1 x WHERE x.a = 1");
		assertEquals("t1", d.getTableName());
		assertEquals("sch", d.getTable().getSchema());
		assertEquals("x", d.getTableRef().getAlias());
		Condition first = d.getWhereClause();
		// addWhereClause ANDs the new condition onto the existing one, which stays as the left
		// operand.
		d.addWhereClause(new Comparison(new ReportColumn("b"), ComparisonOperator.EQUAL, "=", lit(2)));
		CompoundCondition both = (CompoundCondition) d.getWhereClause();
		assertEquals(LogicalOperator.And, both.getLogicalOperator());
		assertSame(first, both.getLeft());
		// Row a=1, b=2 satisfies both halves.
		assertEquals(Boolean.TRUE, both.evaluate(row("a", 1, "b", 2), false).getValue());

		DeleteStatement copy = (DeleteStatement) d.clone();
		// The clone copies the condition and the table reference, yet writes back the same SQL.
		assertNotSame(d.getWhereClause(), copy.getWhereClause());
		assertNotSame(d.getTableRef(), copy.getTableRef());
		assertEquals(d.getWhereClause().toString(), copy.getWhereClause().toString());

		DeleteStatement e = (DeleteStatement) parse("DELETE t WHERE EXISTS (SELECT a FROM s WHERE s.id = 3)");
		// A lone WHERE EXISTS is held as a subquery, leaving no ordinary WHERE condition.
		assertNull(e.getWhereClause());
		assertEquals("s", e.getSubquery().getStatement().getTableName());
		assertNotSame(e.getSubquery(), ((DeleteStatement) e.clone()).getSubquery());
		String exists = "DELETE t WHERE EXISTS (SELECT a FROM s) AND a = 1 AND b = 2";
		// The EXISTS part is held apart; the AND conditions still evaluate, and b=3 fails b = 2.
		assertEquals(Boolean.FALSE, parse(exists).getWhereClause().evaluate(row("a", 1, "b", 3), false).getValue());
		// OR after an EXISTS chain is rejected; offset 60 is the OR appended after the 59
		// characters of the statement plus a space.
		assertEquals("Syntax error near 'OR' at position 60.", parseError(exists + " OR c = 3"));
		assertEquals("Expected table name but statement ended prematurely.", parseError("DELETE FROM"));
	}

	@Test
	public void mergeClausesFindTableAndClone() throws Exception
	{
		// Three WHEN clauses, kept in the order written, each with its own action type.
		MergeStatement m = (MergeStatement) parse("MERGE INTO tgt t USING src s ON t.id = s.id "
			+ "WHEN MATCHED THEN UPDATE SET t.name = s.name, qty = 5 WHEN MATCHED THEN DELETE "
			+ "WHEN NOT MATCHED THEN INSERT (id, name) VALUES (s.id, 'n')");
		assertEquals("tgt", m.getTableName());
		assertEquals("src", m.getUsingSource().getName());
		assertEquals(ComparisonOperator.EQUAL, ((Comparison) m.getOnCondition()).getOperator());
		CloneableList<MergeClause> clauses = m.getMatchClauses();
		assertEquals(MergeClauseType.MERGE_UPDATE, clauses.get(0).getType());
		assertEquals(MergeClauseType.MERGE_DELETE, clauses.get(1).getType());
		assertEquals(MergeClauseType.MERGE_INSERT, clauses.get(2).getType());
		// An UPDATE SET target is a ReportColumn whose id is the column and whose parent is the
		// qualifier t; its getDataType holds the assigned expression.
		ReportColumn name = (ReportColumn) clauses.get(0).getColumns().get(0);
		assertEquals("name|t", name.getId() + "|" + name.getParent().getName());
		assertEquals("s.name", name.getDataType().toString());
		assertEquals("5", ((ReportColumn) clauses.get(0).getColumns().get(1)).getDataType().getResult().format(""));
		ReportColumn inserted = (ReportColumn) clauses.get(2).getColumns().get(1);
		// INSERT pairs the column list with VALUES by position, so name gets the literal 'n'.
		assertEquals("name|n", inserted.getId() + "|" + inserted.getDataType().getResult().format(""));

		// findTable matches both aliases and table names, ignoring case ("SRC").
		assertSame(m.getUsingSource(), m.findTable("s"));
		assertSame(m.getTable(), m.findTable("t"));
		assertSame(m.getUsingSource(), m.findTable("SRC"));
		assertSame(m.getTable(), m.findTable("tgt"));

		MergeStatement copy = (MergeStatement) m.clone();
		assertEquals(3, copy.getMatchClauses().size());
		assertNotSame(m.getUsingSource(), copy.getUsingSource());
		assertNotSame(m.getOnCondition(), copy.getOnCondition());
		// The clone copies the source, the ON condition and each clause's columns.
		assertNotSame(name, copy.getMatchClauses().get(0).getColumns().get(0));

		// ON FALSE yields the shared FALSE_CONDITION constant.
		assertEquals(Comparison.FALSE_CONDITION, ((MergeStatement) parse("MERGE INTO a USING b ON FALSE WHEN MATCHED THEN DELETE")).getOnCondition());
		// One column with two values is a count mismatch, reported without a position.
		assertEquals("VALUES clause does not match with columns list.",
			parseError("MERGE INTO a USING b ON a.id = b.id WHEN NOT MATCHED THEN INSERT (id) VALUES (1, 2)"));
		// UPDATE SET takes only '='; this message carries no position.
		assertEquals("Expected '=' but found '<'.", parseError("MERGE INTO a USING b ON a.id = b.id WHEN MATCHED THEN UPDATE SET x < 1"));
	}

	@Test
	public void functionExpressionBuildsItsName()
	{
		// A derived name joins the function name and its arguments with underscores: db.SUM gives
		// db_SUM, t.price gives t_price, the nested ROUND(qty, 2) gives ROUND_qty, and the
		// literals 2 and 'x' are left out.
		CloneableList<BaseTask> inner = new CloneableList<BaseTask>();
		inner.add(new ReportColumn("qty"));
		inner.add(lit(2));
		CloneableList<BaseTask> args = new CloneableList<BaseTask>();
		args.add(new ReportColumn(new ColumnGroup("t", "t"), "price"));
		args.add(new FunctionExpression("ROUND", inner));
		args.add(lit("x"));
		args.add(new ReportColumn("my col"));
		FunctionExpression f = new FunctionExpression("db.SUM", args);
		// The space in "my col" is written as its character code, 32.
		assertEquals("db_SUM_t_price_ROUND_qty_my32col", f.getChildName());
		// A derived name does not count as a child name; the parent is the part before the dot,
		// and isNamed compares the whole name ignoring case.
		assertFalse(f.hasChildName());
		assertEquals("db", f.getParentName());
		assertTrue(f.isNamed("DB.sum"));
		assertFalse(f.isFunction());

		CloneableList<BaseTask> exprArgs = new CloneableList<BaseTask>();
		exprArgs.add(lit("a"));
		exprArgs.add(new ReportColumn("c"));
		// Unlike in the SUM case above, the literal 'a' appears in the EXPR name.
		assertEquals("EXPR_a_c", new FunctionExpression("EXPR", exprArgs).getChildName());
		// The explicit name "rev" is the child name, kept by clone; a name without a dot has no
		// parent.
		FunctionExpression named = new FunctionExpression("fn Revenue", "rev", new CloneableList<BaseTask>());
		assertTrue(named.isFunction());
		assertNull(named.getParentName());
		assertEquals("rev", ((FunctionExpression) named.clone()).getChildName());
	}

	@Test
	public void negatedExpressionEvaluatesConstantBooleans()
	{
		// A constant true negates to FALSE, false to TRUE, and a double negation of false gives
		// FALSE again.
		assertEquals(Boolean.FALSE, new NegatedExpression(lit(true)).createResult(false).getValue());
		NegatedExpression notFalse = new NegatedExpression(lit(false));
		assertEquals(Boolean.TRUE, notFalse.evaluateNegation().getValue());
		assertTrue(notFalse.isTrue());
		assertEquals(Boolean.FALSE, new NegatedExpression(notFalse).createResult(false).getValue());
		// A non-boolean constant gives UNDEFINED.
		assertEquals(DataType.UNDEFINED, new NegatedExpression(lit(5)).createResult(false).getType());
		NegatedExpression column = new NegatedExpression(new ReportColumn("a"));
		// A column operand cannot be decided without a row, so the result is UNDEFINED.
		assertFalse(column.canHandle(false));
		assertEquals(DataType.UNDEFINED, column.createResult(false).getType());
		assertNotSame(notFalse.getOperand(), ((NegatedExpression) notFalse.clone()).getOperand());
	}

	@Test
	public void insertQueryAndCopyCommandBuildTheirSql() throws Exception
	{
		QueryProperties props = new QueryProperties();
		props.put("table", "t");
		props.put("columns", "a, b");
		InsertQuery insert = new InsertQuery(props, null);
		// One ? placeholder per listed column.
		assertEquals("INSERT INTO t (a, b) VALUES (?, ?)", insert.toSql());
		assertEquals(insert.toSql(), ((InsertQuery) insert.clone()).toSql());
		// With a supplier, its text replaces the VALUES list.
		assertEquals("INSERT INTO t (a, b) SELECT x, y FROM s", new InsertQuery(props, () -> "SELECT x, y FROM s").toSql());
		// Properties without a table or columns are refused.
		assertThrows(ReportException.class, () -> new InsertQuery(new QueryProperties(), null));

		SqlDialect dialect = new SqlDialect('"', '"');
		CloneableList<CopyColumn> cols = new CloneableList<CopyColumn>();
		cols.add(new CopyColumn("a"));
		cols.add(new CopyColumn("b"));
		// The dialect quotes the table name with '"'; the column list follows it unquoted.
		assertEquals("COPY \"t\"(a, b) FROM STDIN WITH CSV", new CopyCommand(dialect, cols, "t", "CSV", null).toString());
		CloneableList<CopyColumn> all = new CloneableList<CopyColumn>();
		all.add(new CopyAllColumns());
		// CopyAllColumns leaves the column list out, and a quote inside the name is doubled.
		assertEquals("COPY \"my\"\"t\" FROM STDIN WITH CSV", new CopyCommand(dialect, all, "my\"t", "CSV", null).clone().toString());
	}

	@Test
	public void reportColumnWrapperAndSegments() throws Exception
	{
		// The id is Price, the name cost, with a null literal as its default.
		ReportColumn c = new ReportColumn(new ColumnGroup("t", "t"), "Price", "cost", lit(null), true, "cost");
		// matchesName checks the id ignoring case, not the name, and null matches nothing.
		assertTrue(c.matchesName("PRICE"));
		assertFalse(c.matchesName("cost"));
		assertFalse(c.matchesName(null));
		assertTrue(c.hasDefault());
		// isNullValue needs a null constant default; a non-null one or no default gives false.
		assertTrue(c.isNullValue());
		assertFalse(new ReportColumn("x", lit(5)).isNullValue());
		assertFalse(new ReportColumn("x").isNullValue());
		// A column reference given as the default does not count as a default.
		assertFalse(new ReportColumn("x", new ReportColumn("y")).hasDefault());
		assertEquals(DataType.NULL, c.getEmptyValue().getType());
		// Evaluation finds the "price" key for the column PRICE, so lookup ignores case.
		assertEquals(7, ((Number) new ReportColumn("PRICE").evaluate(row("price", 7), false).getValue()).intValue());
		ReportColumn copy = (ReportColumn) c.clone();
		assertEquals("Price|cost|true|t", copy.getId() + "|" + copy.getName() + "|" + copy.hasExplicitName() + "|" + copy.getParent().getId());
		assertNull(copy.getAlias());

		NamedWrapperNode resolved = new NamedWrapperNode("n", lit(5));
		// Wrapping a constant makes the node resolved, and it evaluates to that constant.
		assertTrue(resolved.isResolved());
		assertEquals("5", resolved.evaluate().format(""));
		NamedWrapperNode open = new NamedWrapperNode(new ReportColumn("a"));
		assertFalse(open.isResolved());
		// An unresolved wrapper evaluates to NULL.
		assertEquals(DataType.NULL, open.evaluate().getType());
		assertFalse(new NamedWrapperNode(null).isResolved());
		// matches is false even for the wrapper's own name "n".
		assertFalse(resolved.matches("n"));
		// The three-argument form with false leaves isNamed false, and clone keeps it.
		NamedWrapperNode wrapperCopy = (NamedWrapperNode) new NamedWrapperNode("w", lit(1), false).clone();
		assertEquals("w|false", wrapperCopy.getName() + "|" + wrapperCopy.isNamed());

		ExpressionResult[] items = { ExpressionResult.of("a"), ExpressionResult.of(2) };
		SegmentSet set = new SegmentSet(lit(1), items);
		SegmentSet setCopy = (SegmentSet) set.clone();
		// The clone shares the base node but copies each item.
		assertSame(set.getBase(), setCopy.getBase());
		assertNotSame(items[0], setCopy.getItems()[0]);
		assertEquals("a", setCopy.getItems()[0].getValue());

		ArrayList<String> values = new ArrayList<String>();
		values.add("s1");
		PropertySet settings = new PropertySet();
		settings.put("rsid", "r1");
		SegmentQuery query = new SegmentQuery("seg", values, settings, true);
		SegmentQuery queryCopy = (SegmentQuery) query.clone();
		// Changing the original list and settings after cloning leaves the copy at s1 and r1.
		values.add("s2");
		settings.put("rsid", "r2");
		assertEquals("seg|[s1]|r1|true", queryCopy.getName() + "|" + queryCopy.getValues() + "|" + queryCopy.getSettings().get("rsid") + "|" + queryCopy.isEnabled());
		ArrayList<String> seen = new ArrayList<String>();
		// accept visits the query itself, once.
		query.accept(q -> seen.add(q.getName()));
		assertEquals("[seg]", seen.toString());
	}
}
