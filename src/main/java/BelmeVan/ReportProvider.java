package BelmeVan;

import java.util.Hashtable;

/** The running provider operation: its writer and its connection (the script's "connection" attribute); registers the provider operations. */
public class ReportProvider
{
	private final ColumnWriter writer;

	public ReportProvider(ColumnWriter writer)
	{
		this.writer = writer;
	}

	/** Registers the provider operations with the dispatcher. */
	public static void registerOperations()
	{
		ProviderOperations.register("listtables", writer -> execute(new ReportTableMetadataWriter(), writer));
		ProviderOperations.register("listtablecolumns", writer -> execute(new ReportColumnBuilder(), writer));
		ProviderOperations.register("CreateReport", writer -> execute(new CreateReportProcedure(), writer));
		ProviderOperations.register(ProviderOperations.READ_TABLE, TableReader::read);
		for (String name : new String[] { "GetOAuthAuthorizationURL", "GetOAuthAccessToken", "RefreshOAuthAccessToken" })
			ProviderOperations.register(name, writer -> {
				execute(new OAuthAuthenticator(), writer);
				new ReportProvider(writer).getRequest().getHandler().handleRequest(writer);
			});
		ProviderOperations.register("testconnection", writer -> {
			ReportRequest request = new ReportProvider(writer).getRequest();
			AnalyticsRequests.validateConnection(request);
			AnalyticsRequests.getCompanyId(request);
		});
	}

	/** Runs the source for the running operation. */
	public static void execute(ReportSource source, ColumnWriter writer) throws ReportException
	{
		ReportProvider provider = new ReportProvider(writer);
		source.execute(provider.getRequest(), new ReportSession(), provider);
	}

	public ColumnWriter getColumnWriter()
	{
		return writer;
	}

	/** Same as getColumnWriter. */
	public ColumnWriter getWriter()
	{
		return writer;
	}

	/** The connection the script runs on. */
	public ReportRequest getRequest()
	{
		return (ReportRequest) writer.getObject("connection");
	}

	/** Same as getRequest. */
	public ReportRequest getSettings()
	{
		return getRequest();
	}

	/** Same as getRequest. */
	public ReportRequest getContext()
	{
		return getRequest();
	}

	/** The operation's input values. */
	public Hashtable<String, String> getOptions()
	{
		return ((ItemWrapper) writer.getInputs()).getData().toHashtable();
	}
}
