package BelmeVan;

/** The connection string a dialect is chosen for. */
public class ConnectionConfig
{
	public ConnectionConfig(String url)
	{
	}
}
