package BelmeVan;

/** What a dialect tells of its connection. */
public class ConnectionProperties
{
	public String url;
	public String dialectName;
	public boolean vendorSpecific;
}
