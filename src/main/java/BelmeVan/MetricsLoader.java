package BelmeVan;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The Class MetricsLoader.
 */
public class MetricsLoader {

	/** The context. */
	private final ColumnWriter context;
	/** The cache. */
	private final ReportCache cache;
	/** The ReportRequest. */
	private final ReportRequest connection;

	/**
	 * Instantiates a new metrics loader.
	 *
	 * @param context the context
	 * @throws ReportException the ReportRequest exception
	 */
	public MetricsLoader(ColumnWriter context) throws ReportException {
		this.context = context;
		this.connection = (ReportRequest) context.getProperty("connection");
		this.cache = connection.getCache();
	}

	/**
	 * Gets the metrics.
	 *
	 * @return the metrics
	 * @throws ReportException the ReportRequest exception
	 */
	public MetadataLookup getMetrics() throws ReportException {
		MetadataLookup ret = (MetadataLookup) SettingsParser.get(cache, "metrics_map");
		if (ret == null) {
			ret = new MetadataLookup();
			loadMetrics(ret);
			loadCalculatedMetrics(ret);
			SettingsParser.put(cache, "metrics_map", ret);
		}
		return ret;
	}

	/**
	 * Load metrics.
	 *
	 * @param metrics the metrics
	 * @throws ReportException the ReportRequest exception
	 */
	private void loadMetrics(MetadataLookup metrics) throws ReportException {
		String rel = "metrics?rsid=" + AnalyticsRequests.getReportSuiteId(connection, true);
		String url = AnalyticsRequests.buildUrl(connection, rel);

		String url_pages = url + "&reportable=true";
		Hashtable js_paths = new Hashtable();
		js_paths.put("/json/id", "id");
		js_paths.put("/json/name", "name");
		js_paths.put("/json/description", "description");
		js_paths.put("/json/type", "type");
		js_paths.put("/json/precision", "precision");
		js_paths.put("/json/standardComponent", "standardComponent");
		js_paths.put("/json/support", "Support");

		fetchPages(url_pages, "/json", js_paths, new MetricListener(metrics));
	}

	/**
	 * Load calculated metrics.
	 *
	 * @param metrics the metrics
	 * @throws ReportException the ReportRequest exception
	 */
	private void loadCalculatedMetrics(MetadataLookup metrics) throws ReportException {
		String rel = "calculatedmetrics?rsid=" + AnalyticsRequests.getReportSuiteId(connection, true);
		String url = AnalyticsRequests.buildUrl(connection, rel);

		Hashtable js_paths = new Hashtable();
		js_paths.put("/json/content/id", "id");
		js_paths.put("/json/content/name", "name");
		js_paths.put("/json/content/description", "description");
		js_paths.put("/json/content/type", "type");
		js_paths.put("/json/content/precision", "precision");

		String url_pages = url + "&includeType=all";
		fetchPages(url_pages, "/json/content", js_paths, new CalculatedMetricListener(metrics));

		url_pages = url + "&includeType=templates";
		fetchPages(url_pages, "/json/content", js_paths, new CalculatedMetricListener(metrics));
	}

	/**
	 * Gets the dimensions.
	 *
	 * @return the dimensions
	 * @throws ReportException the ReportRequest exception
	 */
	public MetadataLookup getDimensions() throws ReportException {
		MetadataLookup ret = (MetadataLookup) SettingsParser.get(cache, "dimensions_map");
		if (ret == null) {
			ret = new MetadataLookup();
			ArrayList date_range_dimension_ids = new ArrayList();
			loadDimensions(ret, date_range_dimension_ids);
			SettingsParser.put(cache, "dimensions_map", ret);
			SettingsParser.put(cache, "date_range_dimension_ids",
					date_range_dimension_ids);
		}
		return ret;
	}

	/**
	 * Gets the date range dimension ids.
	 *
	 * @return the date range dimension ids
	 * @throws ReportException the ReportRequest exception
	 */
	public ArrayList<String> getDateRangeDimensionIds() throws ReportException {
		getDimensions();
		return (ArrayList<String>) SettingsParser.get(cache, "date_range_dimension_ids");
	}

	/**
	 * Load dimensions.
	 *
	 * @param metrics            the metrics
	 * @param dateRangeIds the date range ids
	 * @throws ReportException the ReportRequest exception
	 */
	private void loadDimensions(MetadataLookup metrics, ArrayList<String> dateRangeIds) throws ReportException {
		String rel = "dimensions?rsid=" + AnalyticsRequests.getReportSuiteId(connection, true);
		String url = AnalyticsRequests.buildUrl(connection, rel);

		String url_pages = url + "&reportable=true";
		Hashtable js_paths = new Hashtable();
		js_paths.put("/json/id", "id");
		js_paths.put("/json/name", "name");
		js_paths.put("/json/description", "description");
		js_paths.put("/json/standardComponent", "standardComponent");
		js_paths.put("/json/support", "Support");

		fetchPages(url_pages, "/json", js_paths, new DimensionListener(metrics, dateRangeIds));
	}

	/**
	 * Fetch pages until the response reports the last page.
	 *
	 * @param rel the rel
	 * @param path the path
	 * @param jsonPaths the json paths
	 * @param listener the listener
	 * @throws ReportException the ReportRequest exception
	 */
	private void fetchPages(String rel, String path, Hashtable jsonPaths, ItemListener listener) throws ReportException {

		int page = 0;
		boolean lastPage;
		do {
			String pageUrl = ConfigUtil.format("{0}&page={1}&limit=1000",
					new String[] {rel, ConfigUtil.intToString(page)});
			HttpRequest req = AnalyticsRequests.createRequest(connection, pageUrl, true);

			JsonPageParser pr = new JsonPageParser(context);
			pr.setValidating(false);
			pr.setPaths(jsonPaths);
			pr.setMode(JsonPageParser.MODE_JSON);
			pr.setTrackedPath("/json/lastPage");
			pr.setBuffered(false);
			pr.setListener(listener);
			pr.setItemPath(path);

			RequestExecutor runner = new RequestExecutor(req, pr);
			runner.setResponseHandler(new ResponseHandler());
			runner.execute();

			lastPage = ConfigUtil.parseBoolean(pr.getTrackedValue(), true);
			page++;
		} while (!lastPage);
	}

	/**
	 * The Class MetricListener.
	 */
	class MetricListener extends ResponseListener {

		/** The metrics. */
		private final MetadataLookup metrics;

		/**
		 * Instantiates a new metric listener.
		 *
		 * @param metrics the metrics
		 */
		public MetricListener(MetadataLookup metrics) {
			super();
			this.metrics = metrics;
		}

		/** {@inheritDoc} */
		protected void onItem(String key, MetadataField mf) throws ReportException {
			String support = (String) mf.get("Support");
			if (ConfigUtil.stringEquals(support, "oberon", true)) {
				this.metrics.add(key, mf);
			}
		}
	}

	/**
	 * Adds every calculated metric to the lookup.
	 */
	class CalculatedMetricListener extends ResponseListener {

		/** The metrics. */
		private final MetadataLookup metrics;

		/**
		 * Instantiates a new calculated metric listener.
		 *
		 * @param metrics the metrics
		 */
		public CalculatedMetricListener(MetadataLookup metrics) {
			super();
			this.metrics = metrics;
		}

		/** {@inheritDoc} */
		protected void onItem(String key, MetadataField mf) {
			this.metrics.add(key, mf);
		}
	}

	/**
	 * Adds supported dimensions to the lookup and collects the date range ids.
	 */
	class DimensionListener extends ResponseListener {

		/** The metrics. */
		private final MetadataLookup metrics;
		/** The date range ids. */
		private final ArrayList<String> dateRangeIds;

		/**
		 * Instantiates a new dimension listener.
		 *
		 * @param metrics the metrics
		 * @param dateRangeIds the date range ids
		 */
		public DimensionListener(MetadataLookup metrics, ArrayList<String> dateRangeIds) {
			super();
			this.metrics = metrics;
			this.dateRangeIds = dateRangeIds;
		}

		/** {@inheritDoc} */
		protected void onItem(String key, MetadataField mf) throws ReportException {
			String support = (String) mf.get("Support");
			if (ConfigUtil.stringEquals(support, "oberon", true)) {
				this.metrics.add(key, mf);

				if (ConfigUtil.startsWith(key, "variables/daterange")) {
					dateRangeIds.add(key);
				}
			}
		}
	}

	/**
	 * Reads the id of each parsed item and forwards items with a non-empty id.
	 */
	abstract class ResponseListener implements ItemListener {

		private ResponseListener() {
		}

		public void itemParsed(ColumnWriter context) throws ReportException {
			MetadataField mf = context.createItem();
			mf.setResolved(true);
			ConfigUtil.applyAttributes(context.getElement(), mf, false);

			String key = (String) mf.get("id");

			if (!ConfigUtil.isEmpty(key)) {
				onItem(key, mf);
			}
		}

		/**
		 * On item.
		 *
		 * @param key the key
		 * @param mf the mf
		 * @throws ReportException the ReportRequest exception
		 */
		protected abstract void onItem(String key, MetadataField mf) throws ReportException;
	}
}
