package BelmeVan;

/** Base of the SQL dialects of other data sources: its name and connection properties. */
public abstract class DialectBase
{
	public DialectBase(ConnectionConfig config)
	{
	}

	public abstract String getDialectName();

	/** The connection's properties, as not vendor-specific. */
	public ConnectionProperties getProperties()
	{
		return new ConnectionProperties();
	}
}
