/*
 * Splits one setting text into a trimmed name and value; a null value marks a query of the setting
 * rather than a write, and the read methods turn the value into a boolean or int, raising
 * CmsException on text they cannot read.
 */
package BelmeVan;

/**
 * Reads one "Name=Value" configuration string; without "=" it is a query of the setting.
 */
public class ConfigReader
{
	private final String name;
	private final String value;

	public ConfigReader(String config)
	{
		// Only the first '=' splits, so "Url = a=b" gives name "Url" and value "a=b".
		int eq = config.indexOf('=');
		this.name = (eq < 0 ? config : config.substring(0, eq)).trim();
		this.value = eq < 0 ? null : config.substring(eq + 1).trim();
	}

	public String getName()
	{
		return name;
	}

	public boolean hasName(String setting)
	{
		return name.equalsIgnoreCase(setting);
	}

	/** True when the setting is read, not written. */
	public boolean isReading()
	{
		return value == null;
	}

	public String readString()
	{
		return value;
	}

	/**
	 * Needs a value, so call only when isReading is false.
	 */
	public boolean readBoolean() throws CmsException
	{
		if (value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes"))
			return true;
		if (value.equalsIgnoreCase("false") || value.equals("0") || value.equalsIgnoreCase("no"))
			return false;
		throw new CmsException(0, "Invalid value for property: " + name);
	}

	public int readInt() throws CmsException
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			throw new CmsException(0, "Invalid value for property: " + name);
		}
	}
}
