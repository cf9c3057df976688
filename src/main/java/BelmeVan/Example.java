package BelmeVan;

import java.util.Hashtable;

/**
 * The driver's use, against the stub service (run with the test classpath, where AnalyticsStub is): signs in with
 * client credentials, then prints the table list, rows of Metrics, rows of PageViews for a date range and the
 * result of EXEC CreateReport.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		Class.forName("AnalyticsStub").getMethod("start").invoke(null);
		Hashtable<String, String> properties = new Hashtable<String, String>();
		properties.put("AuthScheme", "OAuthClient");
		properties.put("OAuthClientId", "app1");
		properties.put("OAuthClientSecret", "secret1");
		ReportDriver driver = new ReportDriver();
		DriverConnection connection = driver.connect(properties);
		ScriptObject token = driver.execute(connection, "EXEC GetOAuthAccessToken AuthScheme = 'OAuthClient'");
		token.next();
		connection.getRequest().setSetting("OAuthAccessToken", (String) token.getValue(0));

		print(driver.execute(connection, "SELECT TableName, Description FROM sys_tables"));
		print(driver.execute(connection, "SELECT Id, Name FROM Metrics LIMIT 5"));
		print(driver.execute(connection, "SELECT Date, PageViews FROM PageViews WHERE StartDate = '2026-01-01' AND EndDate = '2026-01-03'"));
		print(driver.execute(connection, "EXEC CreateReport TableName = 'PagesByDay', DimensionIds = 'variables/page', "
				+ "MetricIds = 'metrics/pageviews', WriteToFile = 'false'"));
	}

	/** Prints the column names and the rows of the result, separated by tabs. */
	private static void print(ScriptObject result) throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (ScriptParameter column : result.getColumnMetadata())
			text.append(text.length() == 0 ? "" : "\t").append(column.getColumnName());
		System.out.println(text);
		while (result.next())
		{
			text.setLength(0);
			for (int i = 0; i < result.getColumnCount(); i++)
				text.append(i == 0 ? "" : "\t").append(result.getValue(i));
			System.out.println(text);
		}
		System.out.println();
	}
}
