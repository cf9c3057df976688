package BelmeVan;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** The OAuth 2 exchanges with the sign-in service: authorization URL, and tokens by code, client credentials or refresh token. */
public class OAuthFlows
{
	/** The URL where the user grants access; with encode the values are URL-encoded. */
	public static String buildAuthorizationUrl(OAuthConfig config, ColumnWriter writer, boolean encode)
	{
		StringBuilder url = new StringBuilder(config.getAuthorizeUrl());
		// client_id comes first and takes the "?", so every later parameter starts with "&".
		url.append("?client_id=").append(value(config.getClientId(), encode));
		url.append("&response_type=code");
		// redirect_uri and state are left out when they are empty, rather than sent blank.
		if (!ConfigUtil.isEmpty(config.getCallbackUrl()))
			url.append("&redirect_uri=").append(value(config.getCallbackUrl(), encode));
		if (!ConfigUtil.isEmpty(config.getState()))
			url.append("&state=").append(value(config.getState(), encode));
		// The extra parameters follow in the map's order. Their keys are never encoded; only their
		// values are, and only when encode is set.
		for (Map.Entry<String, String> parameter : config.getParameters().entrySet())
			url.append("&").append(parameter.getKey()).append("=").append(value(parameter.getValue(), encode));
		return url.toString();
	}

	/** Gets a token for the client itself; with inForm the client's credentials are sent in the form, else as Basic authorization. */
	public static void requestClientCredentials(OAuthConfig config, ColumnWriter writer, boolean inForm) throws ReportException
	{
		// A missing scope parameter is still sent, as an empty "scope=".
		requestToken(config, "grant_type=client_credentials&scope=" + value(config.getParameters().get("scope"), true), inForm);
	}

	/** Gets a token by code (grant type code) or by refresh token (grant type refresh); in either mode (web 0, desktop app 1) the code is the Verifier from the callback. */
	public static void requestAccessToken(OAuthConfig config, ColumnWriter writer, boolean inForm, int mode) throws ReportException
	{
		// The refresh grant needs no Verifier. It sends the stored refresh token, even an empty
		// one.
		if (ConfigUtil.equalsIgnoreCase(config.getGrantType(), "refresh"))
		{
			requestToken(config, "grant_type=refresh_token&refresh_token=" + value(config.getRefreshToken(), true), inForm);
			return;
		}
		String code = config.getVerifier();
		if (ConfigUtil.isEmpty(code))
			throw ReportErrorFactory.createCategorized(196612, ErrorCategory.OAUTH, "The Verifier is required to get the OAuthAccessToken.");
		String form = "grant_type=authorization_code&code=" + value(code, true);
		if (!ConfigUtil.isEmpty(config.getCallbackUrl()))
			form += "&redirect_uri=" + value(config.getCallbackUrl(), true);
		requestToken(config, form, inForm);
	}

	private static void requestToken(OAuthConfig config, String form, boolean inForm) throws ReportException
	{
		HttpRequest request = new HttpRequest();
		request.setUrl(config.getTokenUrl());
		request.setContentType("application/x-www-form-urlencoded");
		// With inForm the credentials follow the grant's fields in the body. Otherwise id:secret
		// goes as UTF-8 Base64, e.g. id "a" and secret "b" give "Basic YTpi".
		if (inForm)
			form += "&client_id=" + value(config.getClientId(), true) + "&client_secret=" + value(config.getClientSecret(), true);
		else
			request.setAuthorization("Basic " + Base64.getEncoder().encodeToString((config.getClientId() + ":" + config.getClientSecret()).getBytes(StandardCharsets.UTF_8)));
		DataRow token = read(request, form);
		config.setAccessToken(token.getValue("access_token"));
		// An answer without refresh_token keeps the refresh token held before.
		config.setRefreshToken(ConfigUtil.firstNonEmpty(token.getValue("refresh_token"), config.getRefreshToken()));
		config.setExpiresIn(ConfigUtil.toInt(token.getValue("expires_in")));
	}

	/** Sends the request and returns the answer's fields. */
	private static DataRow read(HttpRequest request, String form) throws ReportException
	{
		// Errors are taken from the answer's JSON error and error_description fields.
		request.getErrorDescriptionPaths().add("/json/error_description");
		request.getErrorStatusPaths().add("/json/error");
		ResultCollector collector = new ResultCollector();
		JsonRowHandler reader = new JsonRowHandler(new ParserSettings().getOptions());
		reader.setCollector(collector);
		RequestExecutor executor = new RequestExecutor(request, reader);
		executor.setResponseHandler(new ResponseHandler());
		executor.setBody(form);
		executor.execute();
		// Only the first row of the answer is read. An answer with no row makes get(0) throw
		// IndexOutOfBoundsException.
		return collector.getRows().get(0);
	}

	private static String value(String text, boolean encode)
	{
		// null becomes an empty string, so a missing value is sent as "name=" and not as the text
		// null.
		String value = text == null ? "" : text;
		return encode ? URLEncoder.encode(value, StandardCharsets.UTF_8) : value;
	}
}
