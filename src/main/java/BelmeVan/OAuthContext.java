package BelmeVan;

/** The OAuth settings of a connection (ReportRequest). */
public interface OAuthContext
{
	String getSetting(String name);
}
