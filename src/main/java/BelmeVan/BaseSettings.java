package BelmeVan;

/** The base of a component's settings: reads "Name=Value" text through readSetting. */
public class BaseSettings
{
	private Object owner;

	/** Settings of the owner; settings this class does not know go on to the owner's settings. */
	public BaseSettings(Object owner)
	{
		this.owner = owner;
	}

	/** Writes "Name=Value" or, for "Name" alone, returns the setting's value. */
	public String config(String text) throws CmsException
	{
		return readSetting(new ConfigReader(text));
	}

	/** Reads one setting; a subclass reads its own and hands the others here. */
	protected String readSetting(ConfigReader reader) throws CmsException
	{
		if (owner instanceof BaseSettings)
		{
			return ((BaseSettings) owner).readSetting(reader);
		}
		throw new CmsException(1, "Unknown setting: " + reader.getName());
	}
}
