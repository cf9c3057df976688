package BelmeVan;

/** A connection to the service: its request (settings) and the values it looked up with them. */
public class ServiceConnection extends ConnectionNode
{
	protected final ReportRequest request;

	public ServiceConnection(ReportRequest request)
	{
		this.request = request;
	}

	public ReportRequest getRequest()
	{
		return request;
	}

	/** Forgets the values looked up and the metadata kept, so they are read again with the current credentials. */
	public void reset()
	{
		request.getContext().clear();
		request.getCache().clear();
	}
}
