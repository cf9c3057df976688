package BelmeVan;

/** Sends a request, the same as RequestExecutor. */
public class RequestRunner extends RequestExecutor
{
	public RequestRunner(HttpRequest request, JsonRowReader reader)
	{
		super(request, reader);
	}
}
