/*
 * Checks connection settings, fills in metadata defaults and registers a handler that answers
 * OAuth operations: building an authorization URL, getting an access token by client credentials
 * or a code flow, and refreshing a token. execute validates first, then applies the provider's
 * properties and options, then the fixed defaults and credentials, and registers the handler last.
 * The handler builds an OAuthConfig for each call and writes its results back through the
 * ColumnWriter.
 */
package BelmeVan;

public class OAuthAuthenticator
  implements ReportSource
{
  @Override
  public void execute(ReportRequest request, ReportSession session, ReportProvider provider)
    throws ReportException
  {
    // The cast is unchecked, so execute expects the request to be an OAuthContext.
    OAuthContext authContext = (OAuthContext)request;
    validateAuth(authContext);
    
    MetadataField metadata = provider.getContext().getMetadata();
    ConfigUtil.applyDefaults(provider.getContext().getProperties(), metadata, false);
    SettingsParser.parse(metadata, provider.getOptions());
    
    applyDefaults(request, metadata);
    
    provider.getContext().registerHandler(new OAuthRequestHandler(), metadata);
  }
  
  private void validateAuth(OAuthContext authContext)
    throws ReportException
  {
    boolean hasClientCredentials = (!ConfigUtil.isEmpty(authContext.getSetting("oauthclientid"))) && (!ConfigUtil.isEmpty(authContext.getSetting("oauthclientsecret")));
    // Only AuthScheme=OAuthClient without both a client id and a secret fails; any other scheme
    // passes regardless of the credentials.
    if ((!ConfigUtil.equalsIgnoreCase(authContext.getSetting("authscheme"), "OAuthClient")) || hasClientCredentials) {
      return;
    }
    throw ReportErrorFactory.create(new ReportErrorInfo(196610, "OAuthClientId and OAuthClientSecret are required in AuthScheme=OAuthClient."));
  }
  
  public static String getClientId(ReportRequest request)
    throws ReportException
  {
    MetadataField metadata = new MetadataFactory().create();
    // A fresh metadata object lets the default client id be read without a provider.
    applyDefaults(request, metadata);
    return metadata.get("client_id");
  }
  
  private static void applyDefaults(ReportRequest request, MetadataField metadata)
    throws ReportException
  {
    metadata.set("UseCDataCallback", "true");
    metadata.set("ErrorMessagePath#1", "/json/error_description");
    // Built-in client credentials are passed with the request to ConnectionHelper, and getClientId
    // reads client_id from the metadata filled here.
    ConnectionHelper.setCredentials(request, metadata, "EnEaJI6TlUgnLGCTvw3LSpavN1kg1jjL3ENLPebtLl+qLKkCtL2R4zirw0hZrwkP", "95Dnbl0Q3DM9V4QBY2V71anvcZbgHppb4RxKy+kUld9jWAn6LvHUsKUI9g8959DQ");
  }
  
  class OAuthRequestHandler
    implements RequestHandler
  {
    @Override
    public String getName()
    {
      return null;
    }
    
    @Override
    public void handleRequest(ColumnWriter writer)
      throws ReportException
    {
      String operation = writer.getString("operationname");
      // The config is built before the operation is checked, so every call, even one with an
      // unknown operation name, resolves scope and endpoints.
      OAuthConfig config = createOAuthConfig(writer);
      if (ConfigUtil.equalsIgnoreCase(operation, "GetOAuthAuthorizationURL"))
      {
        writer.setValue("url", OAuthFlows.buildAuthorizationUrl(config, writer, true));
        writer.flush();
      }
      else if (ConfigUtil.equalsIgnoreCase(operation, "GetOAuthAccessToken"))
      {
        if (ConfigUtil.equalsIgnoreCase(writer.getString("AuthScheme"), "OAuthClient"))
        {
          config.setGrantType("client");
          OAuthFlows.requestClientCredentials(config, writer, true);
        }
        else if (ConfigUtil.equalsIgnoreCase(writer.getString("AuthMode"), "WEB"))
        {
          // WEB mode passes 0 as the last argument and any other mode passes 1; the refresh path
          // also passes 0.
          OAuthFlows.requestAccessToken(config, writer, true, 0);
        }
        else
        {
          OAuthFlows.requestAccessToken(config, writer, true, 1);
        }
        // Both token branches end by writing the new tokens back through the writer.
        storeTokens(writer, config);
      }
      else if (ConfigUtil.equalsIgnoreCase(operation, "RefreshOAuthAccessToken"))
      {
        config.setGrantType("refresh");
        OAuthFlows.requestAccessToken(config, writer, true, 0);
        storeTokens(writer, config);
      }
    }
    
    private void storeTokens(ColumnWriter writer, OAuthConfig config)
      throws ReportException
    {
      writer.setValue("OAuthAccessToken", config.getAccessToken());
      writer.setValue("OAuthRefreshToken", config.getRefreshToken());
      // ExpiresIn is written as a string.
      writer.setValue("ExpiresIn", config.getExpiresIn() + "");
      writer.flush();
    }
    
    private OAuthConfig createOAuthConfig(ColumnWriter writer)
      throws ReportException
    {
      OAuthConfig config = OAuthConfig.fromWriter(writer);
      ReportRequest request = (ReportRequest)writer.getObject("connection");
      // Scope is taken from the writer's scope, then its scopes, then the connection's scope
      // setting, and finally a built-in list.
      String scope = ConfigUtil.firstNonEmpty(writer.getString("scope"), writer.getString("scopes"));
      if (ConfigUtil.isEmpty(scope)) {
        scope = ConfigUtil.firstNonEmpty(request.getSetting("scope"), "openid,AdobeID,read_organizations,additional_info.job_function,additional_info.projectedProductContext");
      }
      config.getParameters().put("scope", scope);
      // The token and authorize endpoints are fixed and do not depend on any setting.
      config.setTokenUrl("https://ims-na1.adobelogin.com/ims/token/v3");
      config.setAuthorizeUrl("https://ims-na1.adobelogin.com/ims/authorize/v2");
      
      return config;
    }
  }
}
