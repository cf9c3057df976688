package BelmeVan;

/** The values a parameter or column allows, as its definition lists them. */
public class OptionDescriptions
{
	/** The definition's "values" list (such as "A,B,C"), or null when it allows any value. */
	public static String create(ParameterDefinition definition)
	{
		return definition.getProperty("values");
	}
}
