/*
 * Holds the values of one OAuth exchange. fromWriter fills the client credentials and the request
 * values from the running operation. The URLs, grant type and tokens are set afterwards through
 * setters, and the received access token, refresh token and lifetime are stored back here. The
 * parameter table is returned directly, so callers add extra request parameters to it.
 */
package BelmeVan;

import java.util.Hashtable;

/** The values of one OAuth exchange: client, URLs, grant type, code or refresh token, and the tokens received. */
public class OAuthConfig
{
	private final Hashtable<String, String> parameters = new Hashtable<String, String>();
	private String clientId;
	private String clientSecret;
	private String callbackUrl;
	private String verifier;
	private String state;
	private String refreshToken;
	/**
	 * Stays code until setGrantType changes it.
	 */
	private String grantType = "code";
	private String tokenUrl;
	private String authorizeUrl;
	private String accessToken;
	private int expiresIn;

	/** The exchange of the running operation: client from the connection's OAuth settings, the rest from its inputs. */
	public static OAuthConfig fromWriter(ColumnWriter writer) throws ReportException
	{
		// The writer's connection object must be a ReportRequest, or the cast throws
		// ClassCastException.
		ReportRequest request = (ReportRequest) writer.getObject("connection");
		MetadataField settings = request.getHandlerSettings();
		OAuthConfig config = new OAuthConfig();
		config.clientId = settings.get("client_id");
		config.clientSecret = settings.get("client_secret");
		// The operation input is passed to firstNonEmpty first and the connection setting second.
		config.callbackUrl = ConfigUtil.firstNonEmpty(writer.getString("CallbackUrl"), request.getSetting("CallbackUrl"));
		config.verifier = ConfigUtil.firstNonEmpty(writer.getString("Verifier"), request.getSetting("OAuthVerifier"));
		// State has no connection fallback and is read only from the operation input.
		config.state = writer.getString("State");
		config.refreshToken = ConfigUtil.firstNonEmpty(writer.getString("OAuthRefreshToken"), request.getSetting("OAuthRefreshToken"));
		return config;
	}

	/** Extra request parameters, such as scope. */
	public Hashtable<String, String> getParameters()
	{
		return parameters;
	}

	public String getClientId()
	{
		return clientId;
	}

	public String getClientSecret()
	{
		return clientSecret;
	}

	public String getCallbackUrl()
	{
		return callbackUrl;
	}

	public String getVerifier()
	{
		return verifier;
	}

	public String getState()
	{
		return state;
	}

	public String getGrantType()
	{
		return grantType;
	}

	/** code, client or refresh. */
	public void setGrantType(String grantType)
	{
		this.grantType = grantType;
	}

	public String getTokenUrl()
	{
		return tokenUrl;
	}

	public void setTokenUrl(String tokenUrl)
	{
		this.tokenUrl = tokenUrl;
	}

	public String getAuthorizeUrl()
	{
		return authorizeUrl;
	}

	public void setAuthorizeUrl(String authorizeUrl)
	{
		this.authorizeUrl = authorizeUrl;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public String getRefreshToken()
	{
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken)
	{
		this.refreshToken = refreshToken;
	}

	/**
	 * Stays 0 until setExpiresIn stores a lifetime.
	 */
	public int getExpiresIn()
	{
		return expiresIn;
	}

	public void setExpiresIn(int expiresIn)
	{
		this.expiresIn = expiresIn;
	}
}
