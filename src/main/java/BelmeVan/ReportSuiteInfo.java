package BelmeVan;

/** Where a report suite's date ranges are read from: the connection's request settings. */
public class ReportSuiteInfo
{
	private final ReportRequest request;

	public ReportSuiteInfo(ReportRequest request)
	{
		this.request = request;
	}

	public ReportRequest getRequest()
	{
		return request;
	}
}
