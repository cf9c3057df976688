package BelmeVan;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

/** A collection of static methods to create Adobe requests. */
public class AnalyticsRequests
{
	private static final String[] UNSUPPORTED_PROPERTIES = new String[] { "user", "username", "password"};

	/** Builds the url given the path. */
	public static String buildUrl(ReportRequest request, String reportPath) throws ReportException
	{
		return ConfigUtil.format("{0}api/{1}/{2}", new String[] { "https://analytics.adobe.io/", getCompanyId(request), reportPath });
	}

	/** Creates a request to retrieve a resource.  token indicates whether to send the global company id header. */
	public static HttpRequest createRequest(ReportRequest request, String url, boolean token) throws ReportException
	{
		// get the request.
		HttpRequest adobeRequest = SettingsParser.createWebRequest(request);
		adobeRequest.setUrl(url);

		// Headers needed to access Adobe Analytics resources.
		String accessToken = request.getSetting("OAuthAccessToken");;
		// Rejected here so no request is ever built or sent without a bearer token.
		if (ConfigUtil.isEmpty(accessToken))
			throw ReportErrorFactory.createCategorized(196611, ErrorCategory.OAUTH, "You must provide the AccessToken.");
		adobeRequest.setAuthorization("Bearer " + accessToken);
		adobeRequest.setContentType("application/json");
		adobeRequest.addHeader("x-api-key", OAuthAuthenticator.getClientId(request));
		// getCompanyId passes false here. Passing true from there would make getCompanyId call
		// itself without end.
		if (token)
			adobeRequest.addHeader("x-proxy-global-company-id", getCompanyId(request));

		// Make sure the correct error trackers are available for the response.
		adobeRequest.getErrorDescriptionPaths().add("/json/message");
		adobeRequest.getErrorDescriptionPaths().add("/json/errorDescription");
		adobeRequest.getErrorDescriptionPaths().add("/json/columns/columnErrors/");
		adobeRequest.getErrorDescriptionPaths().add("/JSON/error_description");
		adobeRequest.getErrorStatusPaths().add("/JSON/error");
		adobeRequest.getErrorStatusPaths().add("/json/error_code");

		return adobeRequest;
	}

	/** Returns the global company id, caching it in the driver context.  Throws an exception if it is not found. */
	public static String getCompanyId(ReportRequest request) throws ReportException
	{
		// The discovery request is built before the cache is checked, so an empty access token
		// throws even when the company id is already known.
		return lookupCachedValue(request, "GlobalCompanyId", createRequest(request, "https://analytics.adobe.io/discovery/me", false), "/json/imsOrgs/companies");
	}

	/** Returns the report suite id, caching it in the driver context when it has to be looked up.  Throws an exception if it is not found. */
	public static String getReportSuiteId(ReportRequest request, boolean required) throws ReportException
	{
		// The optional path never goes to the network: request setting first, then the driver
		// context, else "".
		if (!required)
		{
			String rsid = request.getSetting("rsid");
			if (ConfigUtil.isEmpty(rsid))
				rsid = (String)SettingsParser.getContextValue(request.getContext(), "rsid");
			return ConfigUtil.defaultIfEmpty(rsid, "");
		}
		else
		{
		   	String cid = getCompanyId(request);
			// Required lookups take the first suite listed for the company. The suites response
			// must carry an "rsid" column.
			return lookupCachedValue(request, "rsid", createRequest(request, "https://analytics.adobe.io/api/" + cid + "/collections/suites", true), "/json/content");
		}
	}

	/** Returns a cached value, looking it up and caching it if not already set. */
	private static String lookupCachedValue(ReportRequest request, String settingName, HttpRequest adobeRequest, String objectPath) throws ReportException
	{
		// return the cached value, if any.
		String value = request.getSetting(settingName);
		// Lookup order is request setting, then driver context, then an HTTP fetch. Only a fetched
		// value is written back to the context.
		if (ConfigUtil.isEmpty(value))
		{
			DriverContext context = request.getContext();
			value = (String)SettingsParser.getContextValue(context, settingName);
			if (ConfigUtil.isEmpty(value))
			{
				// fetch the value.
				ResultCollector resultSetImpl = new ResultCollector();
				JsonRowHandler rowHandler = new JsonRowHandler(new ParserSettings().getOptions());
				rowHandler.setObjectPath(objectPath);
				rowHandler.setCollector(resultSetImpl);
				RequestExecutor handler = new RequestExecutor(adobeRequest, rowHandler);
				handler.setResponseHandler(new ResponseHandler());
				handler.execute();

				// only use the first id.
				if (resultSetImpl.getRows().size() == 0)
					throw ReportErrorFactory.createFormatted(0, "Could not identify the {0}!", settingName);
				// Only the first row is used. The row's column must share the setting's name, for
				// example "GlobalCompanyId".
				DataRow rs = resultSetImpl.getRows().get(0);
				value = rs.getValue(settingName);
				// Cached per driver context so later calls in that context skip the request.
				SettingsParser.setContextValue(context, settingName, value);
			}
		}
		return value;
	}

	/** Returns the configured page size. */
	public static int getPageSize(ReportRequest request)
	{
		// Defaults to 5000 rows per page when the setting is absent.
		return request.getIntSetting("PageSize", 5000);
	}

	/** Builds the query from the script. */
	public static ReportQuery buildReportQuery(ReportRequest request, QueryScript script) throws ReportException
	{
		// get report columns.
		String reportName = script.getTableName();
		TableDefinition tableDefinition = SettingsParser.getTableDefinition(request, reportName, true);
		ColumnList reportColumns = new ColumnList(tableDefinition.getColumns());

		// create the report query.
		ReportQuery reportQuery = script.newQuery(request);
		reportQuery.setTableDefinition(tableDefinition, reportColumns);
		reportQuery.setEnhancedSqlSupported(request.getBooleanSetting("supportenhancedsql", true));

		// get the company id.
		reportQuery.setCompanyId(AnalyticsRequests.getCompanyId(request));

		// get the report suite id.
		String rsidCondition = ConfigUtil.defaultIfEmpty(tableDefinition.getAttribute("other:rsid_condition"), "required");
		// A missing rsid_condition counts as "required". "notneeded" skips the suite id entirely.
		// Any other value uses the optional, network-free lookup.
		if (!ConfigUtil.equalsIgnoreCase(rsidCondition, "notneeded"))
			reportQuery.setRsid(getReportSuiteId(request, ConfigUtil.equalsIgnoreCase(rsidCondition, "required")));

		// is the result a report or dimension?
		reportQuery.setReportMode(isReport(tableDefinition));
		reportQuery.setExpansion(tableDefinition.getAttribute("other:expansion"));
		reportQuery.setLimit(String.valueOf(getPageSize(request)));

		// is this an offline test?  If it is, the dates MUST be preset.
		if (!ConfigUtil.isEmpty(request.getSetting("__offlinetestDummyDateRange")))
			reportQuery.setDateRangeOverride(request.getSetting("__offlinetestDummyDateRange"));

		// return the report query.
		return reportQuery;
	}

	/** Returns true if the query is a report and not a dimension. */
	public static boolean isReport(TableDefinition tableDef) throws ReportException
	{
		return ConfigUtil.toBoolean(tableDef.getAttribute("other:isreport"), false);
	}

	/** Returns true if the query is a universal report, a report with no available report suite. */
	public static boolean isUniversalReport(TableDefinition tableDef) throws ReportException
	{
		return ConfigUtil.toBoolean(tableDef.getAttribute("other:isUniversalReport"), false);
	}

	/** Builds the query's json query document based on the arguments. */
	public static String buildRequestBody(ReportDimension primaryColumn, ArrayList<? extends GlobalFilterDataContainer> convertedGlobal, ArrayList<? extends GlobalFilterDataContainer> convertedDetail, ArrayList<? extends MetricSpec> measures, Hashtable<String, String> groupAtributes) throws ReportException
	{
		// add the XPath expressions for each element to make the request.
		JsonPathBuilder xPathBuilder = new JsonPathBuilder();
		xPathBuilder.set("/JSON/dimension", primaryColumn.getDimension(), JsonValueType.TEXT);
		String defaultSortBy = primaryColumn.getDefaultSort();
		String dimensionSort = primaryColumn.getDimensionSort();
		// Writes into the caller's map: the default sort becomes the dimension sort only when no
		// dimension sort was chosen.
		if (!ConfigUtil.isEmpty(defaultSortBy) && ConfigUtil.isEmpty(dimensionSort))
			groupAtributes.put("/JSON/settings/dimensionSort", defaultSortBy);

		// add global filters (breakdowns)
		for (int i = 0; i < convertedGlobal.size(); i++)
		{
			GlobalFilterDataContainer obj = convertedGlobal.get(i);
			if (!ConfigUtil.isEmpty(obj.getId()))
				xPathBuilder.set("/JSON/globalFilters[" + i + "]/id", obj.getId(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getType()))
				xPathBuilder.set("/JSON/globalFilters[" + i + "]/type", obj.getType(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getDimension()))
				xPathBuilder.set("/JSON/globalFilters[" + i + "]/dimension", obj.getDimension(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getItemId()))
				xPathBuilder.set("/JSON/globalFilters[" + i + "]/itemId", obj.getItemId(), JsonValueType.TEXT);
			if (obj.getItemIds() != null)
			{
				String[] itemIds = obj.getItemIds();
				for (int j = 0; j < itemIds.length; j++)
				{
					xPathBuilder.set("/JSON/globalFilters[" + i + "]/itemIds[" + j + "]", itemIds[j], JsonValueType.TEXT);
				}
			}
			if (!ConfigUtil.isEmpty(obj.getSegmentId()))
				xPathBuilder.set("/JSON/globalFilters[" + i + "]/segmentId", obj.getSegmentId(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getDateRange()))
				xPathBuilder.set("/JSON/globalFilters[" + i + "]/dateRange", obj.getDateRange(), JsonValueType.TEXT);
			if (obj.getAdditionalItemIds() != null)
			{
				String[] itemIds = obj.getAdditionalItemIds();
				// Additional ids continue the same array after the regular ones. With 3 item ids,
				// the first additional id goes to itemIds[3].
				int first = (obj.getItemIds() == null) ? 0 : obj.getItemIds().length;
				for (int j = 0; j < itemIds.length; j++)
					xPathBuilder.set("/JSON/globalFilters[" + i + "]/itemIds[" + (first + j) + "]", itemIds[j], JsonValueType.TEXT);
			}
		}

		// add the metric filters (subbreakdowns)
		for (int i = 0; i < convertedDetail.size(); i++)
		{
			GlobalFilterDataContainer obj = convertedDetail.get(i);
			if (!ConfigUtil.isEmpty(obj.getId()))
				xPathBuilder.set("/JSON/metricContainer/metricFilters[" + i + "]/id", obj.getId(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getType()))
				xPathBuilder.set("/JSON/metricContainer/metricFilters[" + i + "]/type", obj.getType(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getDimension()))
				xPathBuilder.set("/JSON/metricContainer/metricFilters[" + i + "]/dimension", obj.getDimension(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getItemId()))
				xPathBuilder.set("/JSON/metricContainer/metricFilters[" + i + "]/itemId", obj.getItemId(), JsonValueType.TEXT);
			if (obj.getItemIds() != null)
			{
				String[] itemIds = obj.getItemIds();
				for (int j = 0; j < itemIds.length; j++)
					xPathBuilder.set("/JSON/metricContainer/metricFilters[" + i + "]/itemIds[" + j + "]", itemIds[j], JsonValueType.TEXT);
			}
			if (!ConfigUtil.isEmpty(obj.getSegmentId()))
				xPathBuilder.set("/JSON/metricContainer/metricFilters[" + i + "]/segmentId", obj.getSegmentId(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getDateRange()))
				xPathBuilder.set("/JSON/metricContainer/metricFilters[" + i + "]/dateRange", obj.getDateRange(), JsonValueType.TEXT);
			if (obj.getAdditionalItemIds() != null)
			{
				String[] itemIds = obj.getAdditionalItemIds();
				int first = (obj.getItemIds() == null) ? 0 : obj.getItemIds().length;
				for (int j = 0; j < itemIds.length; j++)
					xPathBuilder.set("/JSON/metricContainer/metricFilters[" + i + "]/itemIds[" + (first + j) + "]", itemIds[j], JsonValueType.TEXT);
			}
		}

		// add the metrics.
		for (int i = 0; i < measures.size(); i++)
		{
			MetricSpec obj = measures.get(i);
			if (!ConfigUtil.isEmpty(obj.getId()))
				xPathBuilder.set("/JSON/metricContainer/metrics[" + i + "]/id", obj.getId(), JsonValueType.TEXT);
			if (!ConfigUtil.isEmpty(obj.getColumnId()))
				xPathBuilder.set("/JSON/metricContainer/metrics[" + i + "]/columnId", obj.getColumnId(), JsonValueType.TEXT);
			if (obj.getFilters() != null)
			{
				for (int j = 0; j < obj.getFilters().size(); j++)
					xPathBuilder.set("/JSON/metricContainer/metrics[" + i + "]/filters[" + j + "]", obj.getFilters().get(j).getId(), JsonValueType.TEXT);
			}
			String sortType = obj.getSort();
			// A metric with no sort of its own inherits the default sort when its column name
			// exactly matches the dimension sort column.
			if (ConfigUtil.isEmpty(sortType) && !ConfigUtil.isEmpty(dimensionSort))
			{
				if (ConfigUtil.equalsExact(obj.getColumnName(), dimensionSort))
					sortType = defaultSortBy;
			}
			if (!ConfigUtil.isEmpty(sortType))
				xPathBuilder.set("/JSON/metricContainer/metrics[" + i + "]/sort", sortType, JsonValueType.TEXT);
		}

		// add group attributes
		Enumeration<String> keys = groupAtributes.keys();
		// Group attributes are written last, so they can overwrite any path set above. Hashtable
		// enumeration order is not defined.
		while (keys.hasMoreElements())
		{
			String path = keys.nextElement();
			xPathBuilder.set(path, groupAtributes.get(path), JsonValueType.TEXT);
		}

		return xPathBuilder.toString();
	}

	/** Creates a GlobalFilterDataContainer from the breakdown container spec. */
	public static GlobalFilterDataContainer createBreakdown(BreakdownContainer container, int i)
	{
		GlobalFilterDataContainer obj = new GlobalFilterDataContainer();
		obj.setDimension(container.getColumn().getDimension());
		obj.setType("breakdown");
		obj.setItemId(container.getItemId());
		// The breakdown id is its position as text, for example 2 gives "2".
		obj.setId(i + "");
		return obj;
	}

	/** Returns true to list custom reports in the list of report names. */
	public static boolean isListCustomReports(ReportRequest request)
	{
		return request.getBooleanSetting("__listCustomReports", true);
	}

	/** Returns true to include summary data on all data requests. */
	public static boolean includeSummaryData(ReportRequest request)
	{
		return request.getBooleanSetting("IncludeSummaryData", false);
	}

	/** Returns a date range spec from the given preset id. */
	public static String getPresetDateRange(ReportRequest request, String curatedReportSiteId, String presetId) throws ReportException
	{
		// First, check to see if the date time already has a definition.
		String cacheKey = "presetdateranges:" + curatedReportSiteId;
		DriverContext context = request.getContext();
		@SuppressWarnings("unchecked")
		List<String> presetDateRanges = (List<String>)SettingsParser.getContextValue(context, cacheKey);
		// Cached per curated suite id. The list is flat pairs: even index holds the id, the
		// following odd index holds its definition.
		if (presetDateRanges == null)
		{
			presetDateRanges = new ArrayList<String>();

			// paging will be required.
			int page = 0;
			// The page number doubles as the loop flag. -1 ends the paging.
			while (page >= 0)
			{
				// Read the preset date ranges available for the report suite.
				StringBuffer reportPath = new StringBuffer();
				String url = buildUrl(request, "dateranges");
				reportPath.append(url);
				reportPath.append("?");
				reportPath.append("includeType=shared,templates,curatedItem");
				reportPath.append("&expansion=tags,definition,modified,favorite,approved,internal,usageSummaryWithRelevancyScore");
				reportPath.append("&locale=en_US");
				reportPath.append("&limit=1000");
				reportPath.append("&page=").append(page);
				reportPath.append("&curatedRsid=");
				reportPath.append(curatedReportSiteId);
				HttpRequest adobeRequest = createRequest(request, reportPath.toString(), true);

				// get the report.
				ResultCollector resultSetImpl = new ResultCollector();
				JsonRowHandler rowHandler = new JsonRowHandler(new ParserSettings().getOptions());
				rowHandler.setObjectPath("/json/content");
				rowHandler.setLastPagePath("/json/lastPage");
				rowHandler.setExpandArrays(false);
				rowHandler.setCollector(resultSetImpl);
				RequestExecutor handler = new RequestExecutor(adobeRequest, rowHandler);
				handler.setResponseHandler(new ResponseHandler());
				handler.execute(); // run it!

				// convert the report to a list of id and definition pairs
				for (DataRow rs : resultSetImpl.getRows())
				{
					String data = rs.getValue("id");
					presetDateRanges.add(data);
					data = rs.getValue("definition");
					presetDateRanges.add(data);
				}

				// is this the last page?
				if (ConfigUtil.toBoolean(rowHandler.getLastPage(), true)) {
					// A response without lastPage is treated as the last page (default true), so
					// paging cannot run forever.
					page = -1; // stop loading.
				} else {
					page++; // get the next page.
				}
			}

			// save the date range list in the driver's context
			SettingsParser.setContextValue(context, cacheKey, presetDateRanges);
		}

		// first, try looking up the definition.
		for (int i = 0; i < presetDateRanges.size(); i += 2)
		{
			// Steps by two because the ids sit at even indexes.
			String id = presetDateRanges.get(i);
			if (id.equals(presetId))
			{
				String predefinedDefinition = presetDateRanges.get(i + 1);
				return convertPresetDefinition(predefinedDefinition, DateTimeValue.now());
			}
		}

		// next, try getting the definition directly from a report.
		String predefinedDefinition = fetchDateRangeDefinition(request, presetId);
		// Presets missing from the shared list are fetched one by one, and that result is not
		// cached.
		if (!ConfigUtil.isEmpty(predefinedDefinition))
			return convertPresetDefinition(predefinedDefinition, DateTimeValue.now());

		// finally, it's not valid.
		throw ReportErrorFactory.createFormatted(0, "Unable to convert preset definition to date time.  PresetId:{0}", presetId);
	}

	/** Returns the definition for the daterange in question. */
	private static String fetchDateRangeDefinition(ReportRequest request, String presetId) throws ReportException
	{
		// TODO: would we want to cache each daterange?
		StringBuffer reportPath = new StringBuffer();
		String url = AnalyticsRequests.buildUrl(request, "dateranges/" + presetId + "?expansion=definition");
		reportPath.append(url);
		HttpRequest params = AnalyticsRequests.createRequest(request, reportPath.toString(), true);

		// get the report.
		JsonRowHandler rowHandler = new JsonRowHandler(new ParserSettings().getOptions());
		rowHandler.setObjectPath("/json");
		rowHandler.setExpandArrays(false);
		ResultCollector resultSetImpl = new ResultCollector();
		rowHandler.setCollector(resultSetImpl);
		RequestExecutor handler = new RequestExecutor(params, rowHandler);
		handler.setResponseHandler(new ResponseHandler());
		handler.execute(); // run it!

		// get the definition itself from the result.
		if (resultSetImpl.getRows().size() > 0)
		{
			DataRow tableData = resultSetImpl.getRows().get(0);
			return tableData.getValue("definition");
		}
		return null;
	}

	/** Converts an Adobe Analytics preset date range spec into a date range definition. */
	public static String convertPresetDefinition(String predefinedDefinition, DateTimeValue now) throws ReportException
	{
		// definitions that are already date ranges are returned as they are.
		if (isValidDateRange(predefinedDefinition))
			return predefinedDefinition;

		// Two separate instances, because the switches below change them in place. Both dates
		// start from now, and the second never starts from the first.
		DateTimeValue startDateTime = DateTimeValue.fromTime(now.getTime(), true);
		DateTimeValue intervalDateTime = DateTimeValue.fromTime(now.getTime(), true);

		// use these states to figure out what the stack needs.
		char[] data = predefinedDefinition.toCharArray();
		final int IN_START = 0;
		final int IN_INTERVAL = 1;
		final int IN_OFFSET = 2;

		// keep track of the state in a stack.
		Stack<Integer> states = new Stack<Integer>();
		states.push(IN_START);
		StringBuilder buffer = new StringBuilder();
		// Grammar per side: an optional reset letter (y, q, m, w), then an optional signed offset
		// such as -1m. '/' separates the start side from the second side. Example with now
		// 2024-05-15: "m-1m/m" gives "2024-04-01T00:00:00.000/2024-05-01T00:00:00.000".
		for (int i = 0; i < data.length; i++)
		{
			// are we after any standard reset abbreviation?
			if (((i == (data.length - 1)) && (states.peek() == IN_INTERVAL)) ||
				((data[i] == '/') && (states.peek() == IN_START)) ||
				(data[i] == '-') || (data[i] == '+'))
			{
				// based on the last character, adjust this date time instance.
				DateTimeValue workingDate = (states.peek() == IN_START) ? startDateTime : intervalDateTime;
				// The reset letter is the character before a '/', '-' or '+', or the last
				// character itself when the second side has no offset.
				int abbreviationIndex = (i == (data.length - 1)) ? i : (i - 1);
				switch (data[abbreviationIndex])
				{
					case 'y' : // adjust to the first day of the current calendar year.
						workingDate.addDays(-(workingDate.getDayOfYear() - 1));
						break;
					case 'q' : // adjust to the first day of the first month of the current quarter.
						// Quarter 2 gives month 4. The day is set to 1 first, so the month shift
						// starts from the first of the month.
						int firstQuarterMonth = (workingDate.getQuarter() * 3) - 2; // takes the quarter to determine the first month.
						workingDate.addDays(-(workingDate.getDayOfMonth() - 1)); // adjust to the first day of the month
						workingDate.addMonths((firstQuarterMonth - workingDate.getMonth()));
						break;
					case 'm' : // adjust to the first day of the month.
						workingDate.addDays(-(workingDate.getDayOfMonth() - 1));
						break;
					case 'w' : // adjust to the first day of the week.
						// Moves back by getDayOfWeek() days, so the first day of the week follows
						// that method's numbering.
						workingDate.addDays(-workingDate.getDayOfWeek());
						break;
				}
			}

			// are we in an offset expression?
			if ((data[i] == '-') || (data[i] == '+'))
			{
				// The buffer collects the sign, digits and unit letter, for example "-1m".
				buffer.setLength(0);
				states.push(IN_OFFSET);
			}

			// fill the buffer.
			if ((states.peek() == IN_OFFSET) && (data[i] != '/')) {
				buffer.append(data[i]);
			}

			// is that the end of the data?
			if ((data[i] == '/') || (i == (data.length - 1)))
			{
				// are we in an offset?
				if (states.peek() == IN_OFFSET)
				{
					// pull the offset off the stack.
					states.pop();

					// adjust the offset accordingly.
					char offsetType = buffer.charAt(buffer.length() - 1);
					// Strips the unit letter, leaving the signed count for toInt. 'd' is valid
					// only as an offset unit and never as a reset letter.
					buffer.setLength(buffer.length() - 1);
					int offset = ConfigUtil.toInt(buffer.toString());
					// The offset state was popped just above, so the top now shows which side the
					// offset belongs to.
					DateTimeValue workingDate = (states.peek() == IN_START) ? startDateTime : intervalDateTime;
					switch (offsetType)
					{
						case 'y' :
							workingDate.addYears(offset); // adjust the year
							break;
						case 'q' :
							workingDate.addMonths(offset * 3); // adjust by 3 months per quarter.
							break;
						case 'm' :
							workingDate.addMonths(offset); // adjust by months
							break;
						case 'w' :
							workingDate.addDays(offset * 7); // adjust by weeks.
							break;
						case 'd' :
							workingDate.addDays(offset); // adjust by days.
							break;
					}
				}

				// remove the previous state-holder and prepare to go onto the next state.
				states.pop();
				states.push(IN_INTERVAL);
			}
		}

		// combine the two dates into a date range definition.
		String isoDateTimeFormat = "yyyy-MM-dd'T'00:00:00.000";
		// The time of day is always written as midnight, whatever now held.
		String start = startDateTime.format(isoDateTimeFormat);
		String interval = intervalDateTime.format(isoDateTimeFormat);
		String definition = start + "/" + interval;
		return definition;
	}

	/** Tests if the text represents a valid dateRange. */
	public static boolean isValidDateRange(String text)
	{
		String[] range = ConfigUtil.split(text, "/");
		// Exactly one '/' with both halves parsing. Any other shape falls through to the preset
		// conversion.
		if (range.length == 2)
		{
			try
			{
				DateTimeValue start = DateTimeValue.parse(range[0], "yyyy-MM-dd'T'HH:mm:ss.fff");
				DateTimeValue end = DateTimeValue.parse(range[1], "yyyy-MM-dd'T'HH:mm:ss.fff");
				return (start != null) && (end != null);
			}
			catch (ReportException e)
			{
				return false;
			}
		}
		return false;
	}

	/** Returns true to support the enhanced version of the breakdown command. */
	public static boolean isEnhancedBreakdown(ReportRequest request)
	{
		return request.getBooleanSetting("SupportEnhancedBreakDown", false);
	}

	/** Returns true to skip empty data rows. */
	public static boolean skipEmptyRows(ReportRequest request)
	{
		return request.getBooleanSetting("SkipEmptyRows", true);
	}

	/** Rejects connection properties that are not supported. */
	public static void validateConnection(ReportRequest connection) throws ReportException
	{
		// Any value in user, username or password rejects the connection with code 327683.
		for (String propertyName : UNSUPPORTED_PROPERTIES)
			checkProperty(propertyName, connection);
	}

	/** Checks a property, throwing an exception if it has a value. */
	private static void checkProperty(String propertyName, ReportRequest connection) throws ReportException
	{
		String value = connection.getSetting(propertyName);
		if (!ConfigUtil.isEmpty(value))
			throw ReportErrorFactory.createFormatted(327683, "'{0}' is not a valid connection property.", propertyName);
	}
}
