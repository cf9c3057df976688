package BelmeVan;

import java.util.Hashtable;

/** Holds name/value properties; ScriptParameter is one. */
public interface PropertyHolder
{
	Hashtable<String, String> getProperties();
}
