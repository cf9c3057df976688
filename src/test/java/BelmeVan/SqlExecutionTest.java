package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SQL statements run through ReportDriver against the stub service: SELECT, local views, SCOPE_IDENTITY, RESET CREDENTIALS, EXEC. */
public class SqlExecutionTest
{
	/**
	 * One driver for every test. Each test makes its own connections.
	 */
	private static final ReportDriver driver = new ReportDriver();
	private static String token;

	@BeforeAll
	static void startStub() throws Exception
	{
		// The stub starts once; its token is put on every connection.
		token = StubService.start();
	}

	/** A new connection with the stub's token and the given properties. */
	private static DriverConnection connect(String... pairs)
	{
		DriverConnection connection = driver.connect(StubService.properties(pairs));
		// The token is set on the request after connect, not passed as a property.
		connection.getRequest().setSetting("OAuthAccessToken", token);
		return connection;
	}

	/** The result's column names, then its rows, each as "a,b;". */
	private static String text(ScriptObject result) throws Exception
	{
		// Format: every column name followed by ',', then '|', then each row as values joined by
		// ',' and ended by ';'. For example, "Id,Name,|a,b;".
		StringBuilder text = new StringBuilder();
		for (ScriptParameter column : result.getColumnMetadata())
			text.append(column.getColumnName()).append(',');
		text.append('|');
		while (result.next())
			for (int i = 0; i < result.getColumnCount(); i++)
				text.append(result.getValue(i)).append(i == result.getColumnCount() - 1 ? ";" : ",");
		return text.toString();
	}

	private static String run(DriverConnection connection, String sql) throws Exception
	{
		return text(driver.execute(connection, sql));
	}

	private static List<String> column(ScriptObject result, int index) throws Exception
	{
		List<String> values = new ArrayList<String>();
		while (result.next())
			values.add((String) result.getValue(index));
		return values;
	}

	@Test
	public void selectThroughTheQueryPipeline() throws Exception
	{
		// a WHERE known to be false, or LIMIT 0, answers without a request: the connection never reaches the service
		DriverConnection fresh = connect();
		assertEquals("Id,Name,|", run(fresh, "SELECT Id, Name FROM Metrics WHERE 1 = 0"));
		assertEquals("Date,PageViews,|", run(fresh, "SELECT Date, PageViews FROM PageViews WHERE 1 = 0"));
		assertEquals("Id,|", run(fresh, "SELECT Id FROM Metrics LIMIT 0"));
		// The connection stays uninitialized because none of these queries sends a request.
		assertFalse(fresh.isInitialized());

		// WHERE 1=1 is dropped: the same rows as without it; LIMIT keeps the first rows
		DriverConnection connection = connect();
		List<String> all = column(driver.execute(connection, "SELECT Id FROM Metrics"), 0);
		// The first real query initializes the connection.
		assertTrue(connection.isInitialized());
		assertEquals(all, column(driver.execute(connection, "SELECT Id FROM Metrics WHERE 1 = 1"), 0));
		assertEquals(all.subList(0, 2), column(driver.execute(connection, "SELECT Id FROM Metrics LIMIT 2"), 0));

		// client filters: Description is not filterable by the service, the date of a report is filtered on its rows
		assertEquals("Id,|s300000_shop;", run(connection, "SELECT Id FROM Segments WHERE Description = 'Hits in the Shop site section.'"));
		// Three days are fetched and the Date filter keeps one row.
		assertEquals("Date,PageViews,|Jan 2, 2026,6;", run(connection,
				"SELECT Date, PageViews FROM PageViews WHERE StartDate = '2026-01-01' AND EndDate = '2026-01-03' AND Date = 'Jan 2, 2026'"));
		assertEquals("Name,|Page Views;", run(connection, "SELECT Name FROM Metrics WHERE Id = 'metrics/pageviews' AND Name LIKE 'Page%'"));

		// SELECT * gives the table's columns, as with ExpandAsteriskColumn
		ScriptObject rows = driver.execute(connection, "SELECT * FROM Metrics");
		// A separate connection, so the setting does not affect the first.
		ScriptObject expanded = driver.execute(connect("ExpandAsteriskColumn", "true"), "SELECT * FROM Metrics");
		List<String> names = new ArrayList<String>();
		for (ScriptParameter column : SettingsParser.getTableDefinition(connection.getRequest(), "Metrics", true).getColumns())
			names.add(column.getColumnName());
		List<String> expandedNames = new ArrayList<String>();
		for (ScriptParameter column : expanded.getColumnMetadata())
			expandedNames.add(column.getColumnName());
		assertEquals(names, expandedNames);
		assertEquals(expandedNames.size(), rows.getColumnCount());
		assertEquals(rows.getRowCount(), expanded.getRowCount());
		// one executor, run again on another table, reads that table's columns
		QueryExecutor executor = new UniversalReportQuery();
		executor.setContext(new ExecutionContext(connection, driver));
		// The same executor runs both statements. rows ends up holding the Segments result.
		for (String sql : new String[] { "SELECT * FROM Metrics LIMIT 0", "SELECT * FROM Segments LIMIT 1" })
			rows = executor.execute(executor.compile(new QueryRequest(SqlParser.parse(sql, new StatementContext()), connection.getRequest(), null, null)), new Hashtable(), null);
		assertEquals(run(connection, "SELECT * FROM Segments LIMIT 1"), text(rows));

		// a SELECT without a table runs only with SupportNoTableQuery
		DriverException e = assertThrows(DriverException.class, () -> run(connection, "SELECT 1 + 1 AS two"));
		assertTrue(e.getMessage().contains("SupportNoTableQuery"), e.getMessage());
		assertEquals("two,|2;", run(connect("SupportNoTableQuery", "true"), "SELECT 1 + 1 AS two"));
		// JOIN is not run
		assertThrows(DriverException.class, () -> run(connection, "SELECT Id FROM Metrics, Dimensions"));
	}

	@Test
	public void clientSideClauses() throws Exception
	{
		DriverConnection connection = connect();
		String dates = " FROM Pages WHERE StartDate = '2026-01-01' AND EndDate = '2026-01-03'";
		// ORDER BY before LIMIT, by columns and aliases, numbers as numbers; an alias names only the result column
		assertEquals("Id,|metrics/visits;metrics/units;metrics/visitors;", run(connection, "SELECT Id FROM Metrics ORDER BY Name DESC LIMIT 3"));
		// Views are compared as numbers. The tie at 4 is broken by P: Blog before Checkout.
		assertEquals("P,Views,|About,2;Products,3;Blog,4;Checkout,4;Home,5;", run(connection, "SELECT Page AS P, PageViews AS Views" + dates + " ORDER BY Views ASC, P"));
		// a report reads the columns that WHERE and ORDER BY name beside the SELECT list
		assertEquals("Page,|About;Checkout;Home;Blog;", run(connection, "SELECT Page FROM UniversalReport WHERE Browser = 'Chrome' AND [Page Views] > 0"
				+ dates.substring(dates.indexOf(" AND")) + " ORDER BY [Page Views], Page"));
		// aggregates over the rows WHERE kept, per GROUP BY group; HAVING; DISTINCT
		assertEquals("n,|8;", run(connection, "SELECT COUNT(*) AS n FROM Metrics"));
		// 3 + 5 = 8, matching COUNT(*) above.
		assertEquals("Category,n,|Conversion,3;Traffic,5;", run(connection, "SELECT Category, COUNT(*) AS n FROM Metrics GROUP BY Category ORDER BY Category"));
		// From the rows above: 2+3+4+4+5 = 18, the minimum is 2, and 18/5 = 3.6.
		assertEquals("s,m,a,|18,2,3.6;", run(connection, "SELECT SUM(PageViews) AS s, MIN(PageViews) AS m, AVG(PageViews) AS a" + dates));
		// HAVING without GROUP BY filters the rows.
		assertEquals("Name,|Visits;", run(connection, "SELECT Name FROM Metrics WHERE Id IN ('metrics/visits', 'metrics/orders') HAVING Name = 'Visits'"));
		// DISTINCT keeps first-seen order, unlike the sorted GROUP BY above.
		assertEquals("Category,|Traffic;Conversion;", run(connection, "SELECT DISTINCT Category FROM Metrics"));
		// NOT (...) keeps the rows that do not match
		assertEquals("Name,|Page Views;Visits;Revenue;Entries;", run(connection, "SELECT Name FROM Metrics WHERE NOT (Name LIKE 'U%' OR Name LIKE 'O%')"));
		// other functions are refused; a column the table lacks is not found
		assertThrows(DriverException.class, () -> run(connection, "SELECT UPPER(Name) FROM Metrics"));
		assertThrows(DriverException.class, () -> run(connection, "SELECT Name FROM Metrics WHERE LOWER(Name) = 'visits'"));
		DriverException e = assertThrows(DriverException.class, () -> run(connection, "SELECT Nope FROM Segments"));
		assertEquals("Column not found: Nope.", e.getMessage());
	}

	@Test
	public void localViews() throws Exception
	{
		DriverConnection connection = connect();
		// CREATE answers with ResultCode 0.
		assertEquals("ResultCode,|0;", run(connection, "CREATE LOCAL VIEW PageMetrics AS SELECT Id, Name FROM Metrics WHERE Id LIKE 'metrics/p%'"));
		assertEquals("Name,|Page Views;", run(connection, "SELECT Name FROM PageMetrics WHERE Name <> 'x'"));
		assertEquals("Id,Name,|metrics/pageviews,Page Views;", run(connection, "SELECT * FROM PageMetrics"));
		// Views are stored per connection under the lowercased name, as SQL text.
		assertEquals("SELECT Id, Name FROM Metrics WHERE Id LIKE 'metrics/p%'", connection.getRequest().getLocalViews().get("pagemetrics"));
		// a SELECT in FROM is read as an inline view: its rows, then the outer WHERE (CONTAINS) and SELECT list
		assertEquals("Id,|metrics/pageviews;", run(connection, "SELECT Id FROM (SELECT * FROM Metrics WHERE Id LIKE 'metrics/%') WHERE Name CONTAINS 'page v'"));

		// ALTER replaces the stored definition.
		run(connection, "ALTER LOCAL VIEW PageMetrics AS SELECT Id FROM Dimensions");
		assertTrue(column(driver.execute(connection, "SELECT Id FROM PageMetrics WHERE Id = 'variables/page'"), 0).contains("variables/page"));
		// another connection does not see the view
		assertThrows(ReportException.class, () -> run(connect(), "SELECT * FROM PageMetrics"));

		run(connection, "DROP LOCAL VIEW PageMetrics");
		assertTrue(connection.getRequest().getLocalViews().isEmpty());
		assertThrows(ReportException.class, () -> run(connection, "SELECT * FROM PageMetrics"));
	}

	@Test
	public void scopeIdentity() throws Exception
	{
		// no identity was made on the connection: the answer is one row of null, without a request
		DriverConnection connection = connect();
		// The result column is named without parentheses.
		assertEquals("SCOPE_IDENTITY,|null;", run(connection, "SELECT SCOPE_IDENTITY()"));
		assertFalse(connection.isInitialized());
	}

	@Test
	public void resetCredentials() throws Exception
	{
		DriverConnection connection = connect("OAuthRefreshToken", "refresh1");
		DriverConnection other = connect();
		run(connection, "SELECT Id FROM Metrics LIMIT 1");
		run(other, "SELECT Id FROM Metrics LIMIT 1");
		assertTrue(connection.isInitialized() && other.isInitialized());

		// RESET clears both tokens on this connection only.
		assertEquals("ResultCode,|0;", run(connection, "RESET CREDENTIALS"));
		assertNull(connection.getRequest().getSetting("OAuthAccessToken"));
		assertNull(connection.getRequest().getSetting("OAuthRefreshToken"));
		// every service connection forgets what it looked up
		assertFalse(connection.isInitialized());
		assertFalse(other.isInitialized());
		// Other connections lose what they looked up but keep their own token.
		assertEquals(token, other.getRequest().getSetting("OAuthAccessToken"));
		// the next request has no token: the service refuses it
		assertThrows(ReportException.class, () -> run(connection, "SELECT Id FROM Metrics"));
	}

	@Test
	public void execCreateReport(@TempDir Path location) throws Exception
	{
		// the procedure writes the table's script to Location; the driver then reads it as a table
		DriverConnection connection = connect("Location", location.toString());
		// With the file written, FileData is null and SchemaFile is the path under Location.
		assertEquals("FileData,Success,SchemaFile,|null,true," + location.resolve("BrowserViews.rsd") + ";", run(connection,
				"EXEC CreateReport TableName = 'BrowserViews', DimensionIds = 'variables/browser', MetricIds = 'metrics/pageviews', "
				+ "DefaultDateRage = '2026-01-01/2026-01-03'"));
		assertTrue(Files.exists(location.resolve("BrowserViews.rsd")));
		List<String> browsers = column(driver.execute(connection, "SELECT Browser, Page_Views FROM BrowserViews WHERE Page_Views > 0"), 0);
		assertTrue(browsers.contains("Chrome") && browsers.contains("Firefox"), browsers.toString());

		// WriteToFile false: the script comes back as FileData
		ScriptObject result = driver.execute(connection, "EXEC CreateReport TableName = 'Other', DimensionIds = 'variables/page', "
				+ "MetricIds = 'metrics/visits', WriteToFile = 'false'");
		assertTrue(result.next());
		// FileData is the script text in Base64.
		assertTrue(new String(Base64.getDecoder().decode((String) result.getValue(0))).contains("title=\"Other\""));
		assertFalse(Files.exists(location.resolve("Other.rsd")));
		DriverException e = assertThrows(DriverException.class, () -> run(connection, "EXEC NoSuchProcedure A = 1"));
		assertTrue(e.getMessage().contains("The stored procedure NoSuchProcedure was not found."), e.getMessage());
	}

	@Test
	public void sysTableColumnsOfTheWhereTableName() throws Exception
	{
		// the WHERE's TableName reaches the script's input: a report's columns, a catalog table's attr columns with their types
		DriverConnection connection = connect();
		List<String> names = column(driver.execute(connection, "SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'UniversalReport'"), 0);
		assertTrue(names.containsAll(List.of("Date", "Page Views", "StartDate")), names.toString());
		assertEquals("ColumnName,SystemDataType,|Date,date;PageViews,int;StartDate,date;EndDate,date;SegmentId,string;",
			run(connection, "SELECT ColumnName, SystemDataType FROM sys_tablecolumns WHERE TableName = 'PageViews'"));
		// Both statements fail with the same message.
		for (String sql : new String[] { "SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'Nope'", "SELECT * FROM Nope" })
			assertEquals("The table Nope was not found.", assertThrows(ReportException.class, () -> run(connection, sql)).getMessage());
	}

	@Test
	public void exampleProgram() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// stdout is captured as UTF-8 and restored in finally, so a failing run does not leave it
		// redirected.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try
		{
			Example.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// Dropping \r lets the expected text use \n line endings on every platform.
		String text = buffer.toString("UTF-8").replace("\r", "");
		assertTrue(text.contains("TableName\tDescription\nUniversalReport\t"), text);
		assertTrue(text.contains("Id\tName\nmetrics/occurrences\tOccurrences\nmetrics/pageviews\tPage Views\n"), text);
		assertTrue(text.contains("Date\tPageViews\nJan 3, 2026\t6\nJan 2, 2026\t6\nJan 1, 2026\t6\n"), text);
		// Only the leading characters of the Base64 FileData are checked.
		assertTrue(text.contains("FileData\tSuccess\tSchemaFile\nPGFwaTpzY3JpcHQ"), text);
	}
}
