package BelmeVan;

/** The connection string a dialect is chosen for. */
public class ConnectionConfig
{
	private final String url;

	public ConnectionConfig(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}
}
