package BelmeVan;

/** Sends a request, the same as RequestExecutor. */
public class HttpCall extends RequestExecutor
{
	public HttpCall(HttpRequest request, JsonRowReader reader)
	{
		super(request, reader);
	}
}
