/*
 * Runs the report driver end to end against the local HTTP service that StubService starts once
 * before all tests, using the access token it returns. Small helpers build an input Hashtable from
 * name/value pairs, wrap it in a ReportRequest (with or without that token), and pick a column or
 * a matching row out of the ItemData rows that runScript returns. The tests check company and
 * report suite lookups and their caching in the request context, the metadata loaders, table and
 * column listings, preset date ranges, the OAuth code, token and refresh exchange, thread cleanup,
 * project JSON parsing and the report request body. Everything that signs in reads the static
 * token, so startStub must run before any test.
 */
package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Adobe Analytics service, sign-in and metadata against the stub service in stubs/. */
public class AdobeServiceTest
{
	/**
	 * Parses the project file from disk and the request bodies that AnalyticsRequests builds, so
	 * tests can check fields by path.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();
	/**
	 * Set once by startStub and copied into every request made by connect and into driver
	 * connections built from StubService.properties with it.
	 */
	private static String token;

	/**
	 * Runs once for the class before any test, so token is already set when connect is first used.
	 */
	@BeforeAll
	static void startStub() throws Exception
	{
		token = StubService.start();
	}

	/**
	 * Reads the arguments as alternating names and values, so ("TableName", "UniversalReport")
	 * maps TableName to UniversalReport and no arguments give an empty table. An odd count makes
	 * pairs[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	private static Hashtable<String, String> inputs(String... pairs)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			table.put(pairs[i], pairs[i + 1]);
		return table;
	}

	/**
	 * A request whose inputs are the pairs and which has no access token, used where the test
	 * signs in through the OAuth scripts or needs the token to be missing.
	 */
	private static ReportRequest request(String... pairs)
	{
		return new ReportRequest(inputs(pairs));
	}

	/**
	 * Like request, but also sets the shared token as the OAuthAccessToken setting, so calls to
	 * the service are signed in.
	 */
	private static ReportRequest connect(String... pairs)
	{
		ReportRequest request = request(pairs);
		request.setSetting("OAuthAccessToken", token);
		return request;
	}

	/**
	 * The named value of each row, in row order.
	 */
	private static List<String> values(Vector<ItemData> items, String name)
	{
		List<String> result = new ArrayList<String>();
		for (ItemData item : items)
			result.add(item.getValue(name));
		return result;
	}

	/**
	 * The first row whose named value equals value, or null when none does; value must not be null
	 * because equals is called on it, and a row whose value is null never matches.
	 */
	private static ItemData find(Vector<ItemData> items, String name, String value)
	{
		for (ItemData item : items)
			if (value.equals(item.getValue(name)))
				return item;
		return null;
	}

	/** The code the sign-in stand-in sends to the callback once the user grants access at the authorization URL. */
	private static String code(String url) throws Exception
	{
		// Redirects are not followed, so the response's Location header, the callback URL that
		// carries the code, can be read directly.
		HttpURLConnection http = (HttpURLConnection) URI.create(url).toURL().openConnection();
		http.setInstanceFollowRedirects(false);
		// Keeps only the code query parameter of the Location URL and URL-decodes it: for a
		// Location ending in /cb?code=ab%2Bc&state=s1 the result is ab+c. A response without a
		// Location header makes replaceAll throw NullPointerException.
		return URLDecoder.decode(http.getHeaderField("Location").replaceAll(".*[?&]code=([^&]*).*", "$1"), StandardCharsets.UTF_8);
	}

	/** The first value of the first row of the SQL's result on the connection. */
	private static String first(ReportDriver driver, DriverConnection connection, String sql) throws Exception
	{
		ScriptObject result = driver.execute(connection, sql);
		// Fails the test when the result has no rows; the cast that follows expects the first
		// column to be text.
		assertTrue(result.next());
		return (String) result.getValue(0);
	}

	@Test
	void companyAndReportSuiteAreLookedUpOnceAndCached() throws Exception
	{
		// The first lookup stores the company id in the request context under GlobalCompanyId, and
		// getReportSuiteId gives the same suite whether its flag is true or false.
		ReportRequest request = connect();
		assertEquals("testco1", AnalyticsRequests.getCompanyId(request));
		assertEquals("testco1", request.getContext().get("GlobalCompanyId"));
		assertEquals("testrs1", AnalyticsRequests.getReportSuiteId(request, true));
		assertEquals("testrs1", AnalyticsRequests.getReportSuiteId(request, false));
		// Overwriting the cached id shows that later calls read the context instead of asking the
		// service again.
		request.getContext().put("GlobalCompanyId", "cachedco");
		assertEquals("cachedco", AnalyticsRequests.getCompanyId(request));

		// Without the token the lookup fails, with exactly the message checked below.
		ReportException noToken = assertThrows(ReportException.class, () -> AnalyticsRequests.getCompanyId(request()));
		assertEquals("You must provide the AccessToken.", noToken.getMessage());

		// sys_connect gives no rows for a connection that has only the token, but rejects each of
		// user, username and password, naming the property in quotes.
		assertTrue(connect().runScript("sys_connect.rsd", inputs()).isEmpty());
		for (String property : new String[] { "user", "username", "password" })
		{
			Exception e = assertThrows(ReportException.class, () -> connect(property, "x").runScript("sys_connect.rsd", inputs()));
			assertTrue(e.getMessage().contains("'" + property + "' is not a valid connection property."), e.getMessage());
		}
	}

	@Test
	void metricsLoaderReadsMetricsCalculatedMetricsAndDimensions() throws Exception
	{
		ScriptContext script = new ScriptContext();
		script.setAttribute("connection", connect());
		// MetricsLoader finds its connection through the script context attribute named
		// connection.
		MetricsLoader loader = new MetricsLoader(new OperationContext(script));

		MetadataLookup metrics = loader.getMetrics();
		assertEquals("Page Views", metrics.lookup("metrics/pageviews").getAttribute("name"));
		// metrics/entries is not among the loaded metrics; the assertion message ties this to
		// keeping only oberon metrics.
		assertNull(metrics.lookup("metrics/entries"), "only oberon metrics");
		assertEquals("currency", metrics.lookup("cm300000_revenue_per_order").getAttribute("type"));
		assertNotNull(metrics.lookup("cm_views_per_visitor_defaultmetric"), "templates too");
		// A second call returns the same lookup object, so metrics are loaded once per loader.
		assertSame(metrics, loader.getMetrics());

		MetadataLookup dimensions = loader.getDimensions();
		assertEquals("Page", dimensions.lookup("variables/page").getAttribute("name"));
		// variables/clickmaplink is not loaded as a dimension; sys_tablecolumns falls back to a
		// default description for it later on.
		assertNull(dimensions.lookup("variables/clickmaplink"));
		// Date range dimensions come back ordered from year down to minute.
		assertEquals(Arrays.asList("variables/daterangeyear", "variables/daterangequarter", "variables/daterangemonth", "variables/daterangeweek",
			"variables/daterangeday", "variables/daterangehour", "variables/daterangeminute"), loader.getDateRangeDimensionIds());
	}

	@Test
	void sysTablesListsUniversalReportAndProjectReports() throws Exception
	{
		Vector<ItemData> tables = connect().runScript("sys_tables.rsd", inputs());
		List<String> names = values(tables, "TableName");
		// The universal report comes first and the fixed tables follow; project reports start at
		// position 28, so adding or removing a fixed table shifts every index used below.
		assertEquals(Arrays.asList("UniversalReport", "Annotations"), names.subList(0, 2));
		assertEquals(Arrays.asList("Visits", "Traffic Overview_Pages_January", "Mobile Scorecard_Page Views", "Mobile Scorecard_Orders"), names.subList(28, 32));
		assertEquals("Query the available metrics in AdobeAnalytics.", find(tables, "TableName", "Metrics").getValue("Description"));
		assertEquals("true", tables.get(0).getValue("other:isUniversalReport"));
		// Row 29 is the January pages panel; its date filter, report id and project id are copied
		// from the project definition.
		ItemData panel = tables.get(29);
		assertEquals("2026-01-01T00:00:00.000/2026-02-01T00:00:00.000", panel.getValue("other:datefilter"));
		assertEquals("sp300000_pages", panel.getValue("other:reportId"));
		assertEquals("p300000_traffic", panel.getValue("other:projectId"));
		// Row 30 is a scorecard tile and carries the project's segment ids and its project type.
		assertEquals("s300000_chrome", tables.get(30).getValue("other:projectSegmentIds"));
		assertEquals("mobileScorecard", tables.get(30).getValue("other:projectType"));

		// With UseSimpleNames set, the spaces in the table name become underscores.
		assertEquals("Traffic_Overview_Pages_January", connect("UseSimpleNames", "true").runScript("sys_tables.rsd", inputs()).get(29).getValue("TableName"));
		java.util.HashSet<String> used = new java.util.HashSet<String>();
		// With the flag set, uniqueName compares names without case: the second Report becomes
		// Report_1, and lowercase report still clashes, so it takes the suffix _2 and keeps its
		// own case.
		assertEquals(Arrays.asList("Report", "Report_1", "report_2"),
			Arrays.asList(ConfigUtil.uniqueName(used, "Report", true), ConfigUtil.uniqueName(used, "Report", true), ConfigUtil.uniqueName(used, "report", true)));
	}

	@Test
	void sysTableColumnsDescribesUniversalAndProjectReports() throws Exception
	{
		ReportRequest request = connect();
		// Universal report columns mix dimensions, metrics, calculated metrics and the StartDate,
		// EndDate and SegmentId inputs.
		Vector<ItemData> columns = request.runScript("sys_tablecolumns.rsd", inputs("TableName", "UniversalReport"));
		List<String> names = values(columns, "ColumnName");
		assertTrue(names.containsAll(Arrays.asList("Date", "Page", "Browser", "Year", "Page Views", "Revenue per Order", "StartDate", "EndDate", "SegmentId")), names.toString());
		// The daily date dimension is listed as Date rather than Day, keeps variables/daterangeday
		// as its dimension name and has a date data type.
		assertFalse(names.contains("Day"));
		assertEquals("variables/daterangeday", find(columns, "ColumnName", "Date").getValue("other:dimensionname"));
		assertEquals("date", find(columns, "ColumnName", "Date").getValue("SystemDataType"));
		assertEquals("true", find(columns, "ColumnName", "Occurrences").getValue("other:isdefaultmetric"));

		// A project panel's definition keeps its report id, and each column carries either a
		// metric API column id or a breakdown id, whichever firstNonEmpty finds first.
		TableDefinition table = SettingsParser.getTableDefinition(request, "Traffic Overview_Pages_January", true);
		assertEquals("sp300000_pages", table.getProperty("other:reportId"));
		List<String> projectColumns = new ArrayList<String>();
		for (ScriptParameter column : table.getColumns())
			projectColumns.add(column.getColumnName() + "=" + ConfigUtil.firstNonEmpty(column.getProperty("other:metricapicolumnid"), column.getProperty("other:breakdonwids")));
		// The two metrics have API column ids 0 and 1, Page is the row dimension r and Browser its
		// breakdown r-0.
		assertEquals(Arrays.asList("Page Views=0", "Visits=1", "Page=r", "Browser=r-0"), projectColumns);
		// a tile's drill-in by a dimension that is not reportable (not loaded) gets the default description
		assertEquals("The 'variables/clickmaplink' dimension.", find(request.runScript("sys_tablecolumns.rsd", inputs("TableName", "Mobile Scorecard_Orders")),
			"ColumnName", "Activity Map Link").getValue("Description"));

		// PageViews is a fixed report table, and its PageViews column names the metric it reads.
		TableDefinition pages = SettingsParser.getTableDefinition(request, "PageViews", true);
		assertTrue(AnalyticsRequests.isReport(pages));
		assertEquals("metrics/pageviews", new ColumnList(pages.getColumns()).getColumn("PageViews").getProperty("other:metricname"));
	}

	@Test
	void presetDefinitionsAndDateRanges() throws Exception
	{
		// A fixed now makes the preset conversions repeatable; y, q, m, w and d mean the start of
		// the current year, quarter, month, week or day, and a suffix such as +1m or -10d moves
		// that start.
		DateTimeValue now = new DateTimeValue(LocalDateTime.of(2026, 5, 14, 10, 30));
		assertEquals("2026-01-01T00:00:00.000/2027-01-01T00:00:00.000", AnalyticsRequests.convertPresetDefinition("y/y+1y", now));
		assertEquals("2026-01-01T00:00:00.000/2026-04-01T00:00:00.000", AnalyticsRequests.convertPresetDefinition("q-1q/q", now));
		assertEquals("2026-05-01T00:00:00.000/2026-06-01T00:00:00.000", AnalyticsRequests.convertPresetDefinition("m/m+1m", now));
		// The week range ends on the Sunday before the fixed now, so weeks are taken to start on
		// Sunday.
		assertEquals("2026-05-03T00:00:00.000/2026-05-10T00:00:00.000", AnalyticsRequests.convertPresetDefinition("w-1w/w", now));
		// d-10d/d runs from the start of the day ten days back up to the start of the current day.
		assertEquals("2026-05-04T00:00:00.000/2026-05-14T00:00:00.000", AnalyticsRequests.convertPresetDefinition("d-10d/d", now));
		String range = "2025-01-01T00:00:00.000/2025-02-01T00:00:00.000";
		// A text that is already a start/end range is returned unchanged.
		assertEquals(range, AnalyticsRequests.convertPresetDefinition(range, now));

		ReportRequest request = connect();
		// lastMonth resolves through the suite's preset ranges to the same range as m-1m/m at the
		// real current time, and the presets fetched are cached under presetdateranges:testrs1.
		assertEquals(AnalyticsRequests.convertPresetDefinition("m-1m/m", DateTimeValue.now()), AnalyticsRequests.getPresetDateRange(request, "testrs1", "lastMonth"));
		assertNotNull(request.getContext().get("presetdateranges:testrs1"));
		// With the cached presets emptied, the saved range id still resolves, so it does not come
		// from that cache.
		request.getContext().put("presetdateranges:testrs1", new ArrayList<String>());
		assertEquals("2026-01-01T00:00:00.000/2026-04-01T00:00:00.000", AnalyticsRequests.getPresetDateRange(request, "testrs1", "dr300000_q1_2026"));
		// An id found nowhere fails with the code 404.
		ReportException unknown = assertThrows(ReportException.class, () -> AnalyticsRequests.getPresetDateRange(request, "testrs1", "nosuchrange"));
		assertEquals("404", unknown.getCode());
	}

	@Test
	void oauthUrlTokensAndRefresh() throws Exception
	{
		// Only client id and secret are given as inputs; there is no access token yet.
		ReportRequest request = request("OAuthClientId", "app1", "OAuthClientSecret", "secret1");
		String url = request.runScript("GetOAuthAuthorizationURL.rsb", inputs("CallbackUrl", "https://localhost/cb", "State", "s1")).get(0).getValue("url");
		// The authorization URL's query carries the client id, the code response type, the encoded
		// callback, the state and the openid scope.
		assertTrue(url.startsWith("https://ims-na1.adobelogin.com/ims/authorize/v2?client_id=app1&response_type=code&redirect_uri=https%3A%2F%2Flocalhost%2Fcb&state=s1&scope=openid"), url);

		// code(url) fetches a code from the authorization URL, and APP mode exchanges it for an
		// access token, a refresh token and the expiry as text.
		ItemData byCode = request.runScript("GetOAuthAccessToken.rsb", inputs("AuthMode", "APP", "Verifier", code(url), "CallbackUrl", "https://localhost/cb")).get(0);
		String refresh = byCode.getValue("OAuthRefreshToken");
		assertFalse(ConfigUtil.isEmpty(byCode.getValue("OAuthAccessToken")));
		assertEquals("86399", byCode.getValue("ExpiresIn"));

		// The refreshed access token alone is enough for a new request to look up the company.
		String refreshed = request.runScript("RefreshOAuthAccessToken.rsb", inputs("OAuthRefreshToken", refresh)).get(0).getValue("OAuthAccessToken");
		ReportRequest signedIn = request();
		signedIn.setSetting("OAuthAccessToken", refreshed);
		assertEquals("testco1", AnalyticsRequests.getCompanyId(signedIn));

		// AuthScheme OAuthClient needs both the client id and the client secret.
		Exception missing = assertThrows(ReportException.class,
			() -> request("AuthScheme", "OAuthClient").runScript("GetOAuthAccessToken.rsb", inputs("AuthScheme", "OAuthClient")));
		assertTrue(missing.getMessage().contains("OAuthClientId and OAuthClientSecret are required in AuthScheme=OAuthClient."), missing.getMessage());
		// A refresh token that the service rejects fails with the service's message.
		ReportException badRefresh = assertThrows(ReportException.class,
			() -> request.runScript("RefreshOAuthAccessToken.rsb", inputs("OAuthRefreshToken", "test")));
		assertTrue(badRefresh.getMessage().contains("Refresh token is not valid"), badRefresh.getMessage());
	}

	@Test
	void signInKnowsItsClientsAndTakesTheCodeOnlyFromTheCallback() throws Exception
	{
		ReportDriver driver = new ReportDriver();
		// Both a wrong secret and a connection with no client settings at all get the service's
		// HTTP 401 invalid_client error.
		for (DriverConnection unknown : new DriverConnection[] { driver.connect(StubService.properties("OAuthClientSecret", "WRONG-secret")), driver.connect(inputs()) })
		{
			Exception e = assertThrows(ReportException.class, () -> driver.execute(unknown, "EXEC GetOAuthAccessToken AuthScheme = 'OAuthClient'"));
			assertTrue(e.getMessage().contains("HTTP 401 invalid_client"), e.getMessage());
		}

		DriverConnection app1 = driver.connect(StubService.properties("AuthScheme", "OAuth"));
		// Neither APP nor WEB mode exchanges a code without a Verifier.
		for (String mode : new String[] { "APP", "WEB" })
		{
			Exception e = assertThrows(ReportException.class, () -> driver.execute(app1, "EXEC GetOAuthAccessToken AuthMode = '" + mode + "'"));
			assertTrue(e.getMessage().contains("The Verifier is required to get the OAuthAccessToken."), e.getMessage());
		}
		// byCode stops right after Verifier = ' so a code can be appended and the quote closed.
		String url = "EXEC GetOAuthAuthorizationURL CallbackUrl = 'https://localhost/cb'", byCode = "EXEC GetOAuthAccessToken AuthMode = 'WEB', CallbackUrl = 'https://localhost/cb', Verifier = '";
		String app1Code = code(first(driver, app1, url));
		DriverConnection app2 = driver.connect(StubService.properties("AuthScheme", "OAuth", "OAuthClientId", "app2", "OAuthClientSecret", "secret2"));
		// A code issued to app1 is refused with invalid_grant when app2 tries to redeem it.
		Exception e = assertThrows(ReportException.class, () -> driver.execute(app2, byCode + app1Code + "'"));
		assertTrue(e.getMessage().contains("HTTP 400 invalid_grant"), e.getMessage());
		// A fresh code from app1 redeemed on app1 gives an access token that begins with at.
		assertTrue(first(driver, app1, byCode + code(first(driver, app1, url)) + "'").startsWith("at."));
	}

	@Test
	void taskPoolThreadsEndWhenTheQueryIsDone() throws Exception
	{
		ReportDriver driver = new ReportDriver();
		DriverConnection connection = driver.connect(StubService.properties("OAuthAccessToken", token));
		first(driver, connection, "SELECT * FROM sys_tables");
		// The pause lets threads from the first query wind down, so the baseline counts only
		// threads that stay.
		Thread.sleep(300);
		int before = Thread.activeCount();
		for (int i = 0; i < 20; i++)
			first(driver, connection, "SELECT * FROM sys_tables");
		Thread.sleep(300);
		// After twenty more queries there must be fewer than eight extra live threads, so the
		// threads each query starts have to end once it is done. The count covers the whole JVM,
		// so other threads change it too.
		assertTrue(Thread.activeCount() < before + 8, before + " threads before, " + Thread.activeCount() + " after");
	}

	@Test
	void dateRangesAddTemplatesToOwnRangesAndTimezonesHoldTheirZoneInfo() throws Exception
	{
		ReportDriver driver = new ReportDriver();
		DriverConnection connection = driver.connect(StubService.properties("OAuthAccessToken", token));
		List<String> ranges = new ArrayList<String>();
		// Reads every Id, moving through the result until next returns false.
		for (ScriptObject result = driver.execute(connection, "SELECT Id FROM DateRanges"); result.next();)
			ranges.add((String) result.getValue(0));
		// The list holds a preset template id together with the company's own saved ranges.
		assertTrue(ranges.containsAll(Arrays.asList("lastMonth", "dr300000_jan2026", "dr300000_q1_2026")), ranges.toString());
		// The zone info column of timezone 2 holds a time zone name.
		assertEquals("Europe/Berlin", first(driver, connection, "SELECT TimezoneZoneinfo FROM ReportSuiteTimezones WHERE Id = 2"));
	}

	@Test
	void projectParsersGiveReportDefinitions() throws Exception
	{
		// Reads the project list relative to the working directory; element 1 is the scorecard
		// project and element 0 the traffic project.
		JsonNode projects = MAPPER.readTree(new File("stubs/data/projects.json"));
		char[] scorecard = projects.get(1).toString().toCharArray();
		ReportJsonParser parser = new ReportJsonParser();
		// parse takes a range of characters, here the whole array.
		parser.parse(scorecard, 0, scorecard.length);
		List<ReportDefinition> visualizations = parser.getReports();
		// Each tile of the scorecard gives one report, two in all.
		assertEquals(2, visualizations.size());
		DimensionReportDefinition first = (DimensionReportDefinition) visualizations.get(0);
		assertEquals("Mobile Scorecard_Page Views", first.getName());
		assertEquals("viz300001_pageviews", first.getId());
		assertEquals("testrs1", first.getReportSuiteId());
		assertEquals(Arrays.asList("metrics/pageviews", "metrics/visits"), Arrays.asList(first.getMetrics().get(0).getId(), first.getMetrics().get(1).getId()));
		assertEquals("variables/daterangemonth", first.getColumns().get(0).getDimensionId());
		assertEquals(Arrays.asList("last30FullDays", "dr300000_q1_2026"), first.getDateRanges());
		// getSegment holds the no-filter option and the shop segment, printed comma-joined, while
		// getSegmentIds holds the project's chrome segment.
		assertEquals("NO_FILTER_SEGMENT_OPTION,s300000_shop", first.getSegment().toString());
		assertEquals(Arrays.asList("s300000_chrome"), first.getSegmentIds());
		assertEquals(Arrays.asList("s300000_shop"), ((DimensionReportDefinition) visualizations.get(1)).getSegments());
		// a date range with a curated range and no primary range
		((ArrayNode) projects.get(1).at("/definition/screens/0/selectableFilters/dateRanges")).addObject().putObject("curatedDateRange").put("id", "lastMonth");
		// The edited project is serialized again and read by a new parser, which appends the
		// curated id after the ranges already there.
		scorecard = projects.get(1).toString().toCharArray();
		parser = new ReportJsonParser();
		parser.parse(scorecard, 0, scorecard.length);
		assertEquals(Arrays.asList("last30FullDays", "dr300000_q1_2026", "lastMonth"), ((DimensionReportDefinition) parser.getReports().get(0)).getDateRanges());

		char[] traffic = projects.get(0).toString().toCharArray();
		// WorkspaceJsonParser is filled through load, and the traffic project gives a single panel
		// report.
		WorkspaceJsonParser parser2 = new WorkspaceJsonParser();
		parser2.load(traffic, 0, traffic.length);
		assertEquals(1, parser2.getReports().size());
		MetricReportDefinition panel = (MetricReportDefinition) parser2.getReports().get(0);
		assertEquals("Traffic Overview_Pages_January", panel.getName());
		assertEquals("dr300000_jan2026", panel.getDateRange());
		assertEquals("testrs1", panel.getRsid());
		// The second filter is the visits metric, with API column id 1.
		assertEquals("metrics/visits", panel.getFilters().get(1).getId());
		assertEquals("1", panel.getFilters().get(1).getApiColumnId());
		ReportDimension browser = panel.getColumns().get(1);
		// The browser breakdown has item value r-0 and sorts descending on column 0.
		assertEquals(Arrays.asList("variables/browser", "r-0", "desc", "0"), Arrays.asList(browser.getDimensionId(), browser.getValue(), browser.getSortOrder(), browser.getSortColumnId()));

		char[] text = "<html>not json</html>".toCharArray();
		// Both parsers reject a body that is not JSON, with the same message.
		for (ReportParser p : new ReportParser[] { new ReportJsonParser(), new WorkspaceJsonParser() })
		{
			Exception e = assertThrows(ReportException.class, () -> p.parse(text, 0, text.length));
			assertTrue(e.getMessage().contains("Expected json, but could not parse the response."), e.getMessage());
		}
	}

	@Test
	void buildRequestBodyWritesFiltersMetricsAndSettings() throws Exception
	{
		ReportDimension page = new ReportDimension("variables/page", "Page");
		page.setSortOrder("asc");
		GlobalFilterDataContainer range = new GlobalFilterDataContainer();
		range.setType("dateRange");
		range.setDateRange("2026-01-01T00:00:00.000/2026-02-01T00:00:00.000");
		GlobalFilterDataContainer segment = new GlobalFilterDataContainer();
		segment.setType("segment");
		segment.setSegmentId("s300000_chrome");
		ReportItem chrome = new ReportItem(new ReportDimension("variables/browser", "Browser"), "11", "Chrome", new String[0]);
		// createBreakdown turns the Chrome item into a breakdown filter whose id is the index
		// passed, 0 here.
		GlobalFilterDataContainer breakdown = AnalyticsRequests.createBreakdown(chrome, 0);
		ReportMetric views = new ReportMetric("metrics/pageviews", "Page Views", "0");
		views.setColumnId("0");
		views.setSegments(new ArrayList<GlobalFilterDataContainer>(Arrays.asList(breakdown)));
		// Settings keys are paths into the body: /JSON/settings/page sets settings.page and
		// /JSON/rsid sets rsid.
		Hashtable<String, String> settings = inputs("/JSON/settings/page", "2", "/JSON/rsid", "testrs1");

		// The date range and the segment become globalFilters in that order, and the breakdown
		// becomes a metric filter that the metric refers to by its id.
		JsonNode body = MAPPER.readTree(AnalyticsRequests.buildRequestBody(page, new ArrayList<GlobalFilterDataContainer>(Arrays.asList(range, segment)),
			new ArrayList<GlobalFilterDataContainer>(Arrays.asList(breakdown)), new ArrayList<ReportMetric>(Arrays.asList(views)), settings));
		assertEquals("variables/page", body.path("dimension").asText());
		assertEquals("testrs1", body.path("rsid").asText());
		assertEquals("asc", body.path("settings").path("dimensionSort").asText());
		assertEquals("2", body.path("settings").path("page").asText());
		assertEquals("dateRange", body.path("globalFilters").get(0).path("type").asText());
		assertEquals("s300000_chrome", body.path("globalFilters").get(1).path("segmentId").asText());
		JsonNode filter = body.path("metricContainer").path("metricFilters").get(0);
		assertEquals(Arrays.asList("0", "breakdown", "variables/browser", "11"),
			Arrays.asList(filter.path("id").asText(), filter.path("type").asText(), filter.path("dimension").asText(), filter.path("itemId").asText()));
		JsonNode metric = body.path("metricContainer").path("metrics").get(0);
		assertEquals("metrics/pageviews", metric.path("id").asText());
		assertEquals("0", metric.path("filters").get(0).asText());

		// With a sort column id set, the sort moves from settings.dimensionSort onto the metric,
		// and with no settings given the settings object is left out.
		page.setSortColumnId("0");
		body = MAPPER.readTree(AnalyticsRequests.buildRequestBody(page, new ArrayList<GlobalFilterDataContainer>(), new ArrayList<GlobalFilterDataContainer>(),
			new ArrayList<ReportMetric>(Arrays.asList(views)), new Hashtable<String, String>()));
		assertTrue(body.path("settings").isMissingNode());
		assertEquals("asc", body.path("metricContainer").path("metrics").get(0).path("sort").asText());

		// the additional item ids of a filter follow its item ids
		GlobalFilterDataContainer items = new GlobalFilterDataContainer() {
			// Fixed ids isolate how buildRequestBody merges item ids from additional item ids.
			public String[] getItemIds() { return new String[] { "1", "2" }; }
			public String[] getAdditionalItemIds() { return new String[] { "3" }; }
		};
		// One list serves as both global and metric filters, so the merge is checked in both
		// places.
		ArrayList<GlobalFilterDataContainer> filters = new ArrayList<GlobalFilterDataContainer>(Arrays.asList(items));
		body = MAPPER.readTree(AnalyticsRequests.buildRequestBody(page, filters, filters, new ArrayList<ReportMetric>(), new Hashtable<String, String>()));
		assertEquals("[\"1\",\"2\",\"3\"]", body.path("globalFilters").get(0).path("itemIds").toString());
		assertEquals("[\"1\",\"2\",\"3\"]", body.path("metricContainer").path("metricFilters").get(0).path("itemIds").toString());
	}
}
