package BelmeVan;

/** Column metadata, as the queries read it; ScriptParameter is it. */
public interface ColumnInfo
{
	String getName();

	String getProperty(String name);

	boolean hasPrefixedValues();
}
