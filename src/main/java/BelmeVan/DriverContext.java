package BelmeVan;

import java.util.Hashtable;

/** Values a connection looks up once and keeps (company id, report suite id, preset date ranges). */
public class DriverContext extends Hashtable<String, Object>
{
}
