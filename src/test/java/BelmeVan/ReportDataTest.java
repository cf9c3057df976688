package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Adobe Analytics report data: list views, report tables and the date range matching of report items. */
public class ReportDataTest
{
	/**
	 * Shared by all tests; withSettings resets what it changes.
	 */
	private static DriverConnection connection;

	@BeforeAll
	static void startStub() throws Exception
	{
		ReportRequest request = new ReportRequest(StubService.properties());
		request.setSetting("OAuthAccessToken", StubService.start());
		connection = new DriverConnection(request);
	}

	/** Runs the SELECT; the script keeps the query with its request URL and client filters. */
	private static Vector<ItemData> select(QueryScript script) throws Exception
	{
		return connection.select(script);
	}

	private static QueryScript query(String sql) throws Exception
	{
		return new QueryScript(SqlParser.parse(sql, new StatementContext()));
	}

	private static List<String> values(Vector<ItemData> rows, String name)
	{
		List<String> result = new ArrayList<String>();
		for (ItemData row : rows)
			result.add(row.getValue(name));
		return result;
	}

	private static String rowsOf(Vector<ItemData> rows, String... names)
	{
		StringBuilder text = new StringBuilder();
		for (ItemData row : rows)
		{
			for (String name : names)
				text.append(row.getValue(name)).append(name == names[names.length - 1] ? ";" : ",");
		}
		return text.toString();
	}

	private static String error(String sql)
	{
		return assertThrows(ReportException.class, () -> select(query(sql))).getMessage();
	}

	@Test
	public void listViews() throws Exception
	{
		QueryScript metrics = query("SELECT Id, Name FROM Metrics");
		Vector<ItemData> rows = select(metrics);
		assertEquals("api/testco1/metrics?rsid=testrs1", metrics.getQuery().getRequestUrl());
		assertTrue(values(rows, "Id").contains("metrics/pageviews"));
		QueryScript dimensions = query("SELECT * FROM Dimensions");
		assertTrue(values(select(dimensions), "Id").contains("variables/page"));
		assertEquals("api/testco1/dimensions?rsid=testrs1", dimensions.getQuery().getRequestUrl());

		// LIKE '%x%' is sent as a contains filter; the expansion parameter is sent
		QueryScript like = query("SELECT * FROM Segments WHERE Name LIKE '%user%'");
		rows = select(like);
		// '%user%' becomes name=user and the comma list is URL-encoded as %2C; nothing is left for
		// the client.
		assertEquals("api/testco1/segments?name=user&expansion=reportSuiteName%2CownerFullName%2Cmodified",
				like.getQuery().getRequestUrl());
		assertEquals("s300000_chrome,Test Site;", rowsOf(rows, "Id", "ReportSuiteName"));
		assertTrue(like.getQuery().getClientFilters().isEmpty());

		// a column without other:filterable is left to the client: the service's rows are a superset
		QueryScript notFilterable = query("SELECT * FROM Segments WHERE Description = 'x'");
		// The service ignores the condition, so the client must filter the superset it returns.
		assertTrue(select(notFilterable).size() > 1);
		assertEquals("api/testco1/segments?expansion=reportSuiteName%2CownerFullName%2Cmodified",
				notFilterable.getQuery().getRequestUrl());
		assertEquals(1, notFilterable.getQuery().getClientFilters().size());
		assertEquals("Description = 'x'", notFilterable.getQuery().getClientFilters().get(0).getCondition().toString());
		QueryScript unary = query("SELECT * FROM Segments WHERE NOT (Name = 'x')");
		select(unary);
		assertEquals("NOT (Name = 'x')", unary.getQuery().getClientFilters().get(0).getCondition().toString());
		// an OR is no one filter of the service: the client filters the whole list
		ScriptObject or = new ReportDriver().execute(connection, "SELECT Id FROM Segments WHERE Id = 's300000_chrome' OR Id = 's300000_shop'");
		assertTrue(or.next() && "s300000_chrome".equals(or.getValue(0)) && or.next() && "s300000_shop".equals(or.getValue(0)) && !or.next());
		// '=' on a filterable column without partialOperators is sent, also without SupportEnhancedSql
		assertEquals("s300000_chrome;s300000_email_not_firefox;",
				rowsOf(withSettings("SELECT Id FROM Segments WHERE TagNames = 'marketing'", "SupportEnhancedSql", "false"), "Id"));
		// a filter sent under the column's own name: the service keeps only the matching items
		assertEquals("1;", rowsOf(select(query("SELECT ShareId FROM Shares WHERE ComponentType = 'segment'")), "ShareId"));
		assertEquals("", rowsOf(select(query("SELECT ShareId FROM Shares WHERE ComponentType = 'dimension'")), "ShareId"));
		// TagDetails: the tag's fields (other:parentelement) on each component's row
		assertEquals("2,marketing,s300000_chrome;2,marketing,s300000_email_not_firefox;2,marketing,an300000_sale;",
				rowsOf(select(query("SELECT TagId, TagName, ComponentId FROM TagDetails WHERE TagId = '2'")), "TagId", "TagName", "ComponentId"));

		// a key column with other:isPathParameter goes into the URL path
		QueryScript byId = query("SELECT * FROM Segments WHERE Id = 's300000_shop'");
		rows = select(byId);
		// The key lands in the path as segments/s300000_shop, not in the query string.
		assertTrue(byId.getQuery().getRequestUrl().startsWith("api/testco1/segments/s300000_shop?"));
		assertEquals("s300000_shop,Test User;", rowsOf(rows, "Id", "OwnerName"));
	}

	@Test
	public void reportTableDates() throws Exception
	{
		Vector<ItemData> rows = select(query(
				"SELECT Date, PageViews FROM PageViews WHERE StartDate = '2026-01-01' AND EndDate = '2026-01-03'"));
		// Days come latest first, and metric values read as doubles.
		assertEquals("Jan 3, 2026,6.0;Jan 2, 2026,6.0;Jan 1, 2026,6.0;", rowsOf(rows, "Date", "PageViews"));
		assertEquals("2026-01-01,2026-01-03;", rowsOf(new Vector<ItemData>(rows.subList(0, 1)), "StartDate", "EndDate"));
		// an OR of one dimension is its search clause, without the dates beside it
		rows = select(query("SELECT Page, PageViews FROM Pages WHERE (Page = 'Home' OR Page = 'Blog') AND StartDate = '2026-01-01' AND EndDate = '2026-01-03'"));
		// The two values become the page search clause, leaving only Home and Blog.
		assertEquals("Home,5.0;Blog,4.0;", rowsOf(rows, "Page", "PageViews"));
		// a WHERE that the service takes only in part is applied whole on the client
		ScriptObject mixed = new ReportDriver().execute(connection, "SELECT Page FROM Pages WHERE Page = 'Home' AND PageViews > 1 AND StartDate = '2026-01-01' AND EndDate = '2026-01-03'");
		assertTrue(mixed.next() && "Home".equals(mixed.getValue(0)) && !mixed.next());
		// with two dimensions, an OR of one of them filters that dimension's request only
		ScriptObject two = new ReportDriver().execute(connection, "SELECT Page, Browser FROM UniversalReport WHERE (Page = 'Home' OR Page = 'Blog') AND StartDate = '2026-01-01' AND EndDate = '2026-01-03'");
		int count = 0;
		while (two.next())
			count += "Home".equals(two.getValue(0)) || "Blog".equals(two.getValue(0)) ? 1 : 100;
		assertEquals(6, count);

		// StartDate alone runs through today (to the start of tomorrow); EndDate alone starts two months earlier
		String today = java.time.LocalDate.now().toString();
		String tomorrow = java.time.LocalDate.now().plusDays(1).toString();
		// EndDate is filled with the start of tomorrow, so today is included.
		rows = select(query("SELECT * FROM PageViews WHERE StartDate = '2026-01-04'"));
		assertEquals("2026-01-04," + tomorrow + ";", rowsOf(new Vector<ItemData>(rows.subList(0, 1)), "StartDate", "EndDate"));
		assertEquals(today + "," + tomorrow + ";", rowsOf(select(query("SELECT * FROM PageViews WHERE StartDate = '" + today + "'")), "StartDate", "EndDate"));
		assertTrue(rowsOf(rows, "Date", "PageViews").contains("Apr 15, 2026,3.0;"));
		rows = select(query("SELECT * FROM PageViews WHERE EndDate = '2026-01-04'"));
		// EndDate alone goes back two months: 2026-01-04 gives a StartDate of 2025-11-04.
		assertEquals("2025-11-04,2026-01-04;", rowsOf(new Vector<ItemData>(rows.subList(0, 1)), "StartDate", "EndDate"));

		// neither: the table's preset range (last30FullDays)
		rows = select(query("SELECT * FROM PageViews"));
		// The oldest row starts 30 days back.
		assertEquals(java.time.LocalDate.now().minusDays(30).toString(), rows.get(rows.size() - 1).getValue("StartDate"));

		assertTrue(error("SELECT * FROM PageViews WHERE StartDate = '2026-01-05' AND EndDate = '2026-01-01'")
				.contains("StartDate cannot be bigger than EndDate"));
		assertTrue(error("SELECT * FROM PageViews WHERE StartDate > '2026-01-01'")
				.contains("StartDate and EndDate fields support only the Equal (=) operator"));
	}

	private static Vector<ItemData> withSettings(String sql, String... settings) throws Exception
	{
		// Settings come as name/value pairs. The finally block blanks them even when the query
		// fails, so later tests see defaults.
		for (int i = 0; i < settings.length; i += 2)
			connection.getRequest().setSetting(settings[i], settings[i + 1]);
		try
		{
			return select(query(sql));
		}
		finally
		{
			for (int i = 0; i < settings.length; i += 2)
				connection.getRequest().setSetting(settings[i], "");
		}
	}

	@Test
	public void reportWithTwoDimensions() throws Exception
	{
		String sql = "SELECT Page, Browser, Occurrences FROM UniversalReport WHERE StartDate = '2026-01-01' AND EndDate = '2026-01-02'";
		// Browser (3 items) is the first level, Page (5 items) the second; pages of 2 items are followed
		Vector<ItemData> rows = withSettings(sql, "IncludeSummaryData", "true", "PageSize", "2");
		assertEquals("Chrome,null,5.0;Chrome,Blog,2.0;Chrome,About,1.0;Chrome,Checkout,1.0;Chrome,Home,1.0;"
				+ "Firefox,null,5.0;Firefox,About,1.0;Firefox,Blog,1.0;Firefox,Checkout,1.0;Firefox,Home,1.0;Firefox,Products,1.0;"
				+ "Safari,null,2.0;Safari,Checkout,1.0;Safari,Products,1.0;", rowsOf(rows, "Browser", "Page", "Occurrences"));
		// the children of each level requested together: all-zero rows are left out with SkipEmptyRows
		Vector<ItemData> all = withSettings(sql, "SupportEnhancedBreakDown", "true", "SkipEmptyRows", "false");
		Vector<ItemData> skipped = withSettings(sql, "SupportEnhancedBreakDown", "true", "SkipEmptyRows", "true");
		assertEquals(15, all.size());
		assertTrue(rowsOf(all, "Browser", "Page", "Occurrences").contains("Safari,Home,0.0;"));
		assertEquals("Chrome,Blog,2.0;Chrome,About,1.0;Chrome,Checkout,1.0;Chrome,Home,1.0;Firefox,Blog,1.0;Firefox,About,1.0;"
				+ "Firefox,Checkout,1.0;Firefox,Home,1.0;Firefox,Products,1.0;Safari,Checkout,1.0;Safari,Products,1.0;",
				rowsOf(skipped, "Browser", "Page", "Occurrences"));
		// LIMIT reached in Chrome's rows: the other browsers are not loaded
		assertEquals(4, select(query(sql + " LIMIT 4")).size());
		// a week across the year end is under the year of its days in the range
		assertEquals("2026,Dec 28, 2025,18.0;2026,Jan 4, 2026,6.0;", rowsOf(select(query(
				"SELECT Year, Week, Occurrences FROM UniversalReport WHERE StartDate = '2026-01-01' AND EndDate = '2026-01-10'")), "Year", "Week", "Occurrences"));
	}

	@Test
	public void projectReportTables() throws Exception
	{
		// the project's predefined breakdown: Home by Browser
		Vector<ItemData> rows = select(query("SELECT * FROM [Traffic Overview_Pages_January]"));
		assertEquals("Blog,null,5.0;Checkout,null,5.0;About,null,4.0;Products,null,4.0;"
				+ "Home,Firefox,3.0;Home,Safari,2.0;Home,Chrome,1.0;", rowsOf(rows, "Page", "Browser", "Page Views"));
		// January ends at the start of February, so the end is exclusive.
		assertEquals("2026-01-01,2026-02-01;", rowsOf(new Vector<ItemData>(rows.subList(0, 1)), "StartDate", "EndDate"));

		// mobileScorecard: DateRangeId and SegmentId take only their allowed values
		rows = select(query("SELECT * FROM [Mobile Scorecard_Page Views] WHERE DateRangeId = 'dr300000_q1_2026'"));
		// The first quarter of 2026 has 31 + 28 + 31 = 90 days, one row each.
		assertEquals(90, rows.size());
		assertEquals("Jan 1, 2026,3.0,dr300000_q1_2026,2026-01-01,2026-04-01;Jan 2, 2026,2.0,dr300000_q1_2026,2026-01-01,2026-04-01;",
				rowsOf(new Vector<ItemData>(rows.subList(0, 2)), "Day", "Page Views", "DateRangeId", "StartDate", "EndDate"));
		assertTrue(error("SELECT * FROM [Mobile Scorecard_Page Views] WHERE DateRangeId = 'x'")
				.contains("The value 'x' is not valid for column 'DateRangeId'. Allowed values: 'last30FullDays,dr300000_q1_2026'."));
		assertTrue(error("SELECT * FROM [Mobile Scorecard_Page Views] WHERE SegmentId = 'x'")
				.contains("The value 'x' is not valid for column 'SegmentId'. Allowed values: 'NO_FILTER_SEGMENT_OPTION,s300000_shop'."));
	}

	private static ReportItem item(String dimension, String value)
	{
		return new ReportItem(new ReportDimension(dimension, "C"), value, value, new String[0]);
	}

	private static boolean overlaps(String dim1, String value1, String dim2, String value2) throws Exception
	{
		// The granularity is appended to variables/daterange, for example variables/daterangeday.
		return new DateRangeMatcher().overlaps(item("variables/daterange" + dim1, value1),
				item("variables/daterange" + dim2, value2));
	}

	@Test
	public void dateRangeMatcherOverlaps() throws Exception
	{
		// day, month, quarter and year values
		assertTrue(overlaps("day", "Jan 15, 2024", "month", "Jan 2024"));
		assertFalse(overlaps("day", "Jan 15, 2024", "month", "Feb 2024"));
		assertTrue(overlaps("quarter", "Apr 2024", "day", "May 2, 2024"));
		assertFalse(overlaps("quarter", "Apr 2024", "day", "Jul 1, 2024"));
		assertTrue(overlaps("year", "2024", "day", "Dec 31, 2024"));
		assertFalse(overlaps("year", "2023", "month", "Dec 2024"));
		// hour and minute values
		assertTrue(overlaps("hour", "13:00 2024-01-15", "day", "Jan 15, 2024"));
		assertTrue(overlaps("minute", "13:45 2024-01-15", "hour", "13:00 2024-01-15"));
		assertFalse(overlaps("minute", "13:45 2024-01-15", "hour", "14:00 2024-01-15"));
		// a week holds its start day and the six days after it
		assertTrue(overlaps("week", "Jan 8, 2024", "day", "Jan 14, 2024"));
		assertFalse(overlaps("week", "Jan 8, 2024", "day", "Jan 15, 2024"));
		// a week across a month end
		assertTrue(overlaps("week", "Jan 29, 2024", "month", "Feb 2024"));
		assertTrue(overlaps("day", "Feb 3, 2024", "week", "Jan 29, 2024"));
		assertFalse(overlaps("week", "Jan 29, 2024", "day", "Feb 5, 2024"));
		// a week across a year end
		assertTrue(overlaps("week", "Dec 30, 2024", "month", "Jan 2025"));
		assertTrue(overlaps("week", "Dec 30, 2024", "day", "Jan 4, 2025"));
		assertFalse(overlaps("week", "Dec 30, 2024", "day", "Jan 6, 2025"));
		// an item of another dimension, or without one, is not excluded
		assertTrue(overlaps("day", "Jan 1, 2024", "x", "anything"));
		assertTrue(new DateRangeMatcher().overlaps(new ReportItem(null, null, null, new String[0]),
				item("variables/daterangeday", "Jan 1, 2024")));
		// an invalid month raises
		ScriptException e = assertThrows(ScriptException.class, () -> overlaps("day", "Xyz 1, 2024", "month", "Jan 2024"));
		assertTrue(e.getMessage().contains("Invalid month"));
		assertThrows(ScriptException.class, () -> DateRangeMatcher.daysInMonth(2024, 13));
		// 2024 is a leap year, so February has 29 days.
		assertEquals(29, DateRangeMatcher.daysInMonth(2024, 2));
	}
}
