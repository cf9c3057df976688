package BelmeVan;

/** Turns the date range id of a mobileScorecard project into the date range it stands for ("start/end"). */
public class DateRangeResolver
{
	/** The date range of the id, read from the report suite's date ranges. */
	public static String resolve(ReportSuiteInfo suiteInfo, String rsid, String dateRangeId) throws DriverException
	{
		try
		{
			return AnalyticsRequests.getPresetDateRange(suiteInfo.getRequest(), rsid, dateRangeId);
		}
		catch (ReportException e)
		{
			throw DriverErrors.create(393220, ErrorCategory.DATA_SOURCE, e.getMessage());
		}
	}
}
