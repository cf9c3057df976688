package BelmeVan;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.List;

/** Checks a response: a status of 400 or more raises an error made from the JSON error body. */
public class ResponseHandler
{
	/** Throws the error the response describes, if any. */
	public void check(HttpRequest request, int status, String body) throws ReportException
	{
		ReportException error = createError(status, body, "json", request);
		if (error != null)
			throw error;
	}

	/** Returns the error for a status of 400 or more, reading its description and status at the request's error paths; null otherwise. */
	public static ReportException createError(int status, String body, String format, HttpRequest request)
	{
		if (status < 400)
			return null;
		String description = null;
		String errorStatus = null;
		if ("json".equalsIgnoreCase(format))
		{
			try
			{
				JsonNode root = JsonRowReader.wrap(JsonRowReader.parse(body, false));
				description = firstText(root, request.getErrorDescriptionPaths());
				errorStatus = firstText(root, request.getErrorStatusPaths());
			}
			catch (ReportException e)
			{
				// not a JSON body: the body itself describes the error.
			}
		}
		if (ConfigUtil.isEmpty(description))
			description = body;
		String message = ConfigUtil.format("HTTP {0}{1}: {2}", status, ConfigUtil.isEmpty(errorStatus) ? "" : " " + errorStatus, description);
		return new ReportException(status, ErrorCategory.DATA_SOURCE, message);
	}

	private static String firstText(JsonNode root, List<String> paths)
	{
		for (String path : paths)
		{
			for (JsonNode node : JsonRowReader.select(root, path))
			{
				String text = node.isValueNode() ? node.asText() : node.toString();
				if (!ConfigUtil.isEmpty(text))
					return text;
			}
		}
		return null;
	}
}
