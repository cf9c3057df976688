package BelmeVan;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/** A connection: its settings (connection properties, names without case), the values and metadata it keeps, and its OAuth handler. */
public class ReportRequest implements OAuthContext
{
	private final Hashtable<String, String> settings = new Hashtable<String, String>();
	private final DriverContext context = new DriverContext();
	private final ReportCache cache = new ReportCache();
	private final MetadataField metadata = new MetadataFactory().create();
	private RequestHandler handler;
	private MetadataField handlerSettings;
	private final Hashtable<String, String> localViews = new Hashtable<String, String>();

	/** A connection with the given connection properties, such as OAuthAccessToken, rsid or UseSimpleNames. */
	public ReportRequest(Map<String, String> properties)
	{
		for (Map.Entry<String, String> entry : properties.entrySet())
			settings.put(entry.getKey().toLowerCase(), entry.getValue());
	}

	/** The connection property, or null. */
	public String getSetting(String name)
	{
		return settings.get(name.toLowerCase());
	}

	/** Sets a connection property. */
	public void setSetting(String name, String value)
	{
		settings.put(name.toLowerCase(), value);
	}

	/** Same as getSetting. */
	public String getProperty(String name)
	{
		return getSetting(name);
	}

	public boolean getBooleanSetting(String name, boolean defaultValue)
	{
		return ConfigUtil.toBoolean(getSetting(name), defaultValue);
	}

	/** Same as getBooleanSetting. */
	public boolean getBoolean(String name, boolean defaultValue)
	{
		return getBooleanSetting(name, defaultValue);
	}

	/** Same as getBooleanSetting. */
	public boolean getBooleanProperty(String name, boolean defaultValue)
	{
		return getBooleanSetting(name, defaultValue);
	}

	public int getIntSetting(String name, int defaultValue)
	{
		String value = getSetting(name);
		return ConfigUtil.isEmpty(value) ? defaultValue : ConfigUtil.toInt(value);
	}

	/** Same as getIntSetting. */
	public int getInt(String name, int defaultValue)
	{
		return getIntSetting(name, defaultValue);
	}

	/** The connection properties (names in lower case). */
	public Hashtable<String, String> getProperties()
	{
		return settings;
	}

	/** The values looked up once per connection. */
	public DriverContext getContext()
	{
		return context;
	}

	/** The metadata kept per connection. */
	public ReportCache getCache()
	{
		return cache;
	}

	public String getCatalog()
	{
		return ConfigUtil.defaultIfEmpty(getSetting("Catalog"), "CData");
	}

	public String getSchema()
	{
		return ConfigUtil.defaultIfEmpty(getSetting("Schema"), "AdobeAnalytics");
	}

	/** A logger writing messages up to the Verbosity property (default 1). */
	public ErrorLog getLogger()
	{
		return new ErrorLog(getIntSetting("Verbosity", 1));
	}

	/** The OAuth settings the OAuth handler is registered with. */
	public MetadataField getMetadata()
	{
		return metadata;
	}

	/** Registers the handler of the OAuth operations with its settings. */
	public void registerHandler(RequestHandler handler, MetadataField settings)
	{
		this.handler = handler;
		this.handlerSettings = settings;
	}

	public RequestHandler getHandler()
	{
		return handler;
	}

	public MetadataField getHandlerSettings()
	{
		return handlerSettings;
	}

	/** Raises an error when the connection property DenyAccess (a comma-separated list, e.g. "diskio") names the permission the operation needs. */
	public void checkAccess(String permission, String operation) throws ReportException
	{
		for (String denied : ConfigUtil.split(getSetting("DenyAccess"), ","))
			if (denied.trim().equalsIgnoreCase(permission))
				throw ReportErrorFactory.createFormatted(393220, "The operation {0} needs the permission {1}, which the connection denies.", operation, permission);
	}

	/** Runs a script of the schema catalog (e.g. "sys_tables.rsd") on this connection and returns the items it pushed. */
	public Vector<ItemData> runScript(String name, Hashtable<String, String> inputs) throws ReportException
	{
		ScriptContext script = new ScriptContext();
		script.setAttribute("connection", this);
		return script.run(SchemaCatalog.getDefault(), name, inputs);
	}

	/** The local views of the connection: the SELECT text by view name (in lower case). */
	public Hashtable<String, String> getLocalViews()
	{
		return localViews;
	}

	/** The store of the connection's OAuth tokens. */
	public CredentialStore getCredentialStore()
	{
		return new OAuthCredentialStore(this);
	}
}
