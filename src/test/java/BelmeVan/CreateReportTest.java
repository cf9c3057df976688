/*
 * Runs the CreateReport script through ReportRequest against StubService and checks the generated
 * table definition, both when it is written into the Location folder and when it is returned as
 * base64 FileData. The written file is then loaded as a table and queried through
 * DriverConnection. The error tests compare the messages given for missing or invalid inputs.
 */
package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The CreateReport stored procedure (the catalog's CreateReport.rsb) against the stub service. */
public class CreateReportTest
{
	private static String token;

	/**
	 * Static, so all tests share one folder; the existence checks depend on each test using its
	 * own table names.
	 */
	@TempDir
	static Path location;

	@BeforeAll
	static void startStub() throws Exception
	{
		// Starts the stub once for the class and keeps the access token it returns for every
		// connection.
		token = StubService.start();
	}

	/** A connection, with the Location folder when withLocation. */
	private static ReportRequest connection(boolean withLocation)
	{
		ReportRequest request = new ReportRequest(StubService.properties());
		request.setSetting("OAuthAccessToken", token);
		if (withLocation)
			request.setSetting("Location", location.toString());
		return request;
	}

	/** The inputs of EXEC CreateReport TableName, DimensionIds, MetricIds and the further name/value pairs. */
	private static Hashtable<String, String> inputs(String table, String dimensions, String metrics, String... more)
	{
		Hashtable<String, String> inputs = new Hashtable<String, String>();
		inputs.put("TableName", table);
		inputs.put("DimensionIds", dimensions);
		inputs.put("MetricIds", metrics);
		// Extra inputs come as name/value pairs; a trailing name without a value is skipped by the
		// i + 1 bound.
		for (int i = 0; i + 1 < more.length; i += 2)
			inputs.put(more[i], more[i + 1]);
		return inputs;
	}

	private static String error(ReportRequest request, Hashtable<String, String> inputs)
	{
		// Each error test expects runScript to throw ReportException and looks only at its message
		// text.
		return assertThrows(ReportException.class, () -> request.runScript("CreateReport.rsb", inputs)).getMessage();
	}

	@Test
	public void writesReportThatReadsAsTable() throws Exception
	{
		ReportRequest request = connection(true);
		ItemData result = request.runScript("CreateReport.rsb", inputs("BrowserPages", "variables/browser",
				"metrics/pageviews,cm300000_pages_per_visit", "DefaultDateRage", "2026-01-01/2026-01-03")).get(0);
		Path file = location.resolve("BrowserPages.rsd");
		assertEquals("true", result.getValue("Success"));
		assertEquals(file.toString(), result.getValue("SchemaFile"));
		String script = Files.readString(file);
		// The last day of the range becomes the start of the following day, so the filter's upper
		// bound is exclusive.
		assertTrue(script.contains("other:datefilter=\"2026-01-01T00:00:00.000/2026-01-04T00:00:00.000\""), script);
		assertTrue(script.contains("<attr name=\"Page_Views\" xs:type=\"double\""), script);

		// the table is found in Location and read as a report over the default date range
		TableDefinition table = SettingsParser.getTableDefinition(request, "BrowserPages", true);
		assertEquals("variables/browser", new ColumnList(table.getColumns()).getColumn("Browser").getProperty("other:dimensionname"));
		Vector<ItemData> rows = new DriverConnection(request)
				.select(new QueryScript(SqlParser.parse("SELECT * FROM BrowserPages", new StatementContext())));
		double views = 0;
		for (ItemData row : rows)
			views += Double.parseDouble(row.getValue("Page_Views"));
		assertEquals(18.0, views);
		assertNotNull(rows.get(0).getValue("Browser"));

		// an existing file is kept without AllowOverride, and overwritten with it
		assertTrue(error(request, inputs("BrowserPages", "variables/page", "metrics/visits"))
				.contains("The file '" + file + "' already exists."));
		// With AllowOverride the file is replaced, shown by the new metric name in it.
		request.runScript("CreateReport.rsb", inputs("BrowserPages", "variables/page", "metrics/visits", "AllowOverride", "true"));
		assertTrue(Files.readString(file).contains("other:metricname=\"metrics/visits\""));
	}

	@Test
	public void returnsFileDataWithoutWriting() throws Exception
	{
		// WriteToFile false returns the script as base64 FileData without needing Location, leaves
		// SchemaFile unset and writes nothing.
		ItemData result = connection(false).runScript("CreateReport.rsb", inputs("Pages", "variables/page",
				"metrics/visits", "WriteToFile", "false", "DefaultSegment", "s300000_mobile")).get(0);
		String script = new String(Base64.getDecoder().decode(result.getValue("FileData")), "UTF-8");
		assertTrue(script.contains("<api:info title=\"Pages\""), script);
		// DefaultSegment adds a SegmentId input column that defaults to the given segment.
		assertTrue(script.contains("<attr name=\"SegmentId\" xs:type=\"string\" columnsize=\"2000\" other:defaultvalue=\"s300000_mobile\""), script);
		assertNull(result.getValue("SchemaFile"));
		assertFalse(Files.exists(location.resolve("Pages.rsd")));
	}

	@Test
	public void documentedErrors()
	{
		// Location is required as soon as the file is written, which is the default.
		assertTrue(error(connection(false), inputs("NoPlace", "variables/page", "metrics/visits"))
				.contains("The connection property 'Location' needs to be set"));
		// a dimension that is not reportable in Analytics (not oberon) is unknown too
		assertTrue(error(connection(true), inputs("Bad", "variables/clickmaplink", "metrics/visits"))
				.contains("The dimension with identifier variables/clickmaplink could not be found."));
		assertTrue(error(connection(true), inputs("Bad", "variables/page", "metrics/nothing"))
				.contains("The metric or calculated metric with identifier metrics/nothing could not be found."));
		assertTrue(error(connection(true), inputs("Bad", "variables/page", "metrics/visits", "DefaultDateRage", "2026-01-01"))
				.contains("The value '2026-01-01' provided for the input 'DefaultDateRage' is invalid."));
		// An empty TableName counts as missing.
		assertTrue(error(connection(true), inputs("", "variables/page", "metrics/visits")).contains("The input 'TableName' is required."));
		// None of the failing calls wrote Bad.rsd, so the validation ends before any file is
		// created.
		assertFalse(Files.exists(location.resolve("Bad.rsd")));
	}
}
