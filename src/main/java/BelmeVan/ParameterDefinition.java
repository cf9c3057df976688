package BelmeVan;

/** A script parameter or column as its definition reads; ScriptParameter is one. */
public interface ParameterDefinition
{
	String getProperty(String name);
}
