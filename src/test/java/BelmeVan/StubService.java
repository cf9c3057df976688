package BelmeVan;

import java.util.Hashtable;

/** Starts the stub service (once per JVM) and signs in to it with client credentials. */
public class StubService
{
	/**
	 * Cached for the JVM. If startup or sign-in throws, it stays null and the next call tries
	 * again.
	 */
	private static String token;

	/** Starts the stub and returns an access token it issued. */
	public static synchronized String start() throws Exception
	{
		// synchronized makes concurrent tests start the stub and sign in only once.
		if (token == null)
		{
			// the stub is in the default package: start it by name
			Class.forName("AnalyticsStub").getMethod("start").invoke(null);
			ReportRequest client = new ReportRequest(properties());
			Hashtable<String, String> inputs = new Hashtable<String, String>();
			inputs.put("AuthScheme", "OAuthClient");
			token = client.runScript("GetOAuthAccessToken.rsb", inputs).get(0).getValue("OAuthAccessToken");
		}
		return token;
	}

	/** The connection properties of the client credentials the stub accepts, with the pairs given after them. */
	public static Hashtable<String, String> properties(String... pairs)
	{
		Hashtable<String, String> properties = new Hashtable<String, String>();
		properties.put("AuthScheme", "OAuthClient");
		properties.put("OAuthClientId", "app1");
		properties.put("OAuthClientSecret", "secret1");
		// Extra pairs go in after the defaults, so they can override them. An odd count throws.
		for (int i = 0; i < pairs.length; i += 2)
			properties.put(pairs[i], pairs[i + 1]);
		return properties;
	}
}
