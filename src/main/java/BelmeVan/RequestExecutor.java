package BelmeVan;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Map;

/** Sends an HttpRequest with the JDK's client, checks the response and hands its JSON body to a reader. */
public class RequestExecutor
{
	/**
	 * One client for every executor, reused across requests.
	 */
	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private final HttpRequest request;
	private final JsonRowReader reader;
	private ResponseHandler responseHandler;
	private String body;
	private int statusCode;
	private Response response;

	/** A request whose response body the reader reads; the reader may be null. */
	public RequestExecutor(HttpRequest request, JsonRowReader reader)
	{
		this.request = request;
		this.reader = reader;
	}

	public void setResponseHandler(ResponseHandler responseHandler)
	{
		this.responseHandler = responseHandler;
	}

	/** The body to send; a request with a body is sent as POST. */
	public void setBody(String body)
	{
		this.body = body;
	}

	/** Sends the request, checks the response and reads its body. */
	public void execute() throws ReportException
	{
		java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(request.getUrl()));
		for (Map.Entry<String, String> header : request.getHeaders().entrySet())
			builder.header(header.getKey(), header.getValue());
		// Any body makes the request a POST, whatever the request's own method.
		if (body != null)
			builder.method("POST", java.net.http.HttpRequest.BodyPublishers.ofString(body));
		else
			builder.method(request.getMethod(), java.net.http.HttpRequest.BodyPublishers.noBody());
		HttpResponse<String> answer;
		try
		{
			answer = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
		}
		catch (Exception e)
		{
			// Every send failure, including interruption, becomes a ReportException tied to the
			// URL.
			throw new ReportException(request.getUrl(), "The request failed: " + ReportErrorFactory.messageOf(e), e);
		}
		// Status and response are stored before the check, so the getters work even after the
		// check throws.
		statusCode = answer.statusCode();
		response = new Response(answer.body());
		// The handler sees every response, errors included, before any body is read.
		if (responseHandler != null)
			responseHandler.check(request, statusCode, response.getBody());
		// Without a handler, a status of 400 or more leaves the body unread and raises nothing
		// here.
		if (reader != null && statusCode < 400 && !ConfigUtil.isEmpty(response.getBody()))
			reader.read(response.getBody());
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public Response getResponse()
	{
		return response;
	}

	/** Returns the error a response describes, or null (see ResponseHandler.createError). */
	public static ReportException checkError(int status, String body, String format, HttpRequest request)
	{
		return ResponseHandler.createError(status, body, format, request);
	}

	/** The body of a response. */
	public static class Response
	{
		private final String body;

		public Response(String body)
		{
			this.body = body;
		}

		public String getBody()
		{
			return body;
		}
	}
}
