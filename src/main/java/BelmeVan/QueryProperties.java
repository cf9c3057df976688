package BelmeVan;

import java.util.Hashtable;

/** The settings of a generated query: "table" and "columns" (names separated by commas). */
public class QueryProperties extends Hashtable<String, String>
{
}
