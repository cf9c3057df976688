package BelmeVan;

/** What a dialect tells of its connection. */
public class ConnectionProperties
{
	public boolean vendorSpecific;
}
