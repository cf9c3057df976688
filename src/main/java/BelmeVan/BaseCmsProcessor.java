package BelmeVan;

/** The base of the CMS processors: "Name=Value" configuration, the FIPS flag and the log calls of CmsDataSink. */
public abstract class BaseCmsProcessor implements CmsSettings, CmsDataSink
{
	/** An empty byte array. */
	protected static final byte[] emptyBytes = new byte[0];

	/** The OAEP label used when none is configured: empty. */
	static final byte[] defaultOaepLabel = new byte[0];

	/** True once UseFIPSCompliantAPI is on: encryption then takes only FIPS algorithms. */
	static boolean fipsMode = false;

	/** This processor's UseFIPSCompliantAPI setting. */
	protected boolean fipsEnabled = false;

	/** True when each message is encrypted with a new random session key. */
	protected boolean sessionKeyEnabled = true;

	/** The owner's settings; when they are CmsSettings they decide whether logging is on. */
	private final Object settings;

	protected BaseCmsProcessor(Object settings)
	{
		this.settings = settings;
	}

	/** Reads ("Name") or writes ("Name=Value") a setting; returns the value read, "" after a write. */
	public String config(String setting) throws CmsException
	{
		return applySetting(new ConfigReader(setting));
	}

	/** Applies one setting; subclasses handle theirs and pass the rest here. */
	protected String applySetting(ConfigReader reader) throws CmsException
	{
		if (reader.hasName("UseFIPSCompliantAPI"))
		{
			if (reader.isReading())
				return "" + fipsEnabled;
			fipsEnabled = reader.readBoolean();
			fipsMode = fipsEnabled;
			return "";
		}
		throw new CmsException(10100, "Unknown setting \"" + reader.getName() + "\".");
	}

	/** Sets whether a new random session key is made for each message. */
	protected void useSessionKey(boolean value)
	{
		sessionKeyEnabled = value;
	}

	/** True when logging is on. */
	public boolean isLogEnabled()
	{
		return (settings instanceof CmsSettings ? (CmsSettings)settings : this).isEnabled();
	}

	/** Reports a log line as a status detail. */
	public void log(int level, String text, String category)
	{
		handleStatusDetail(level, text, category);
	}
}
