package BelmeVan;

/** Puts a connection's OAuth client credentials into OAuth settings. */
public class ConnectionHelper
{
	/** Sets client_id and client_secret from OAuthClientId and OAuthClientSecret, else from the driver's own application. */
	public static void setCredentials(ReportRequest request, MetadataField settings, String defaultId, String defaultSecret)
	{
		settings.set("client_id", ConfigUtil.defaultIfEmpty(request.getSetting("OAuthClientId"), defaultId));
		settings.set("client_secret", ConfigUtil.defaultIfEmpty(request.getSetting("OAuthClientSecret"), defaultSecret));
	}
}
