package BelmeVan;

import java.util.Hashtable;

/** Named settings of a query or filter. */
public class PropertySet extends Hashtable<String, String>
{
}
