package BelmeVan;

/** Base of the SQL dialects of other data sources: its name and connection properties. */
public abstract class DialectBase
{
	protected final ConnectionConfig config;

	public DialectBase(ConnectionConfig config)
	{
		this.config = config;
	}

	public abstract String getDialectName();

	/** The connection's properties, as not vendor-specific. */
	public ConnectionProperties getProperties()
	{
		ConnectionProperties p = new ConnectionProperties();
		p.url = config.getUrl();
		p.dialectName = getDialectName();
		return p;
	}
}
