package BelmeVan;

import java.util.Hashtable;

/** The options the JSON row readers start from. */
public class ParserSettings
{
	private final Hashtable<String, String> options = new Hashtable<String, String>();

	public ParserSettings()
	{
		options.put("ExpandArrays", "true");
		options.put("Strict", "true");
	}

	public Hashtable<String, String> getOptions()
	{
		return options;
	}
}
