package BelmeVan;

/** Fetches one project's definition and hands its reports to a sink (ReportJsonParser for mobileScorecard projects, else WorkspaceJsonParser). */
public class ProjectMetadataFetcher implements NamedTask
{
	private final String projectId;
	private final String projectType;
	private final ReportProvider provider;
	private final ReportMetadataSource sink;

	public ProjectMetadataFetcher(String projectId, String projectType, ReportProvider provider, ReportMetadataSource sink)
	{
		this.projectId = projectId;
		this.projectType = projectType;
		this.provider = provider;
		this.sink = sink;
	}

	@Override
	public String getName()
	{
		return "project " + projectId;
	}

	@Override
	public void execute(Marker parent) throws Exception
	{
		// The parent marker is not used; the task only runs fetch.
		fetch();
	}

	/** Fetches the project and passes each of its reports, with the project's id and type, to the sink. */
	public void fetch() throws ReportException
	{
		ReportRequest request = provider.getRequest();
		// expansion=definition asks for the project with its definition, which is the text the
		// parser reads for reports.
		String url = AnalyticsRequests.buildUrl(request, "projects/" + projectId + "?expansion=definition");
		RequestExecutor executor = new RequestExecutor(AnalyticsRequests.createRequest(request, url, true), null);
		executor.setResponseHandler(new ResponseHandler());
		executor.execute();

		// The type is compared without regard to case. Every other type goes to
		// WorkspaceJsonParser.
		ReportParser parser = ConfigUtil.equalsIgnoreCase(projectType, "mobileScorecard") ? new ReportJsonParser() : new WorkspaceJsonParser();
		char[] text = executor.getResponse().getBody().toCharArray();
		try
		{
			parser.parse(text, 0, text.length);
		}
		catch (Exception e)
		{
			// Any parse failure leaves fetch as the error that ReportErrorFactory.wrap makes, and
			// no report reaches the sink.
			throw ReportErrorFactory.wrap(e);
		}
		for (ReportDefinition report : parser.getReports())
		{
			// The project's id and type are set before the sink sees the report.
			report.setProjectId(projectId);
			report.setProjectType(projectType);
			sink.accept(report);
		}
	}
}
