package BelmeVan;

import java.util.Hashtable;
import java.util.Vector;

/** An HTTP request: url, headers, and where the JSON error body holds the error's description and status. */
public class HttpRequest
{
	private String url;
	private String method = "GET";
	private final Hashtable<String, String> headers = new Hashtable<String, String>();
	private final Vector<String> errorDescriptionPaths = new Vector<String>();
	private final Vector<String> errorStatusPaths = new Vector<String>();

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getMethod()
	{
		return method;
	}

	public void addHeader(String name, String value)
	{
		headers.put(name, value);
	}

	public Hashtable<String, String> getHeaders()
	{
		return headers;
	}

	public void setAuthorization(String value)
	{
		addHeader("Authorization", value);
	}

	public void setContentType(String value)
	{
		addHeader("Content-Type", value);
	}

	/** Paths (/json/...) of the error body that hold the error's description. */
	public Vector<String> getErrorDescriptionPaths()
	{
		return errorDescriptionPaths;
	}

	/** Paths (/json/...) of the error body that hold the error's status. */
	public Vector<String> getErrorStatusPaths()
	{
		return errorStatusPaths;
	}
}
