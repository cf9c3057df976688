/*
 * Turns a JSON report definition into ReportDefinition objects. parse feeds the text to a strict
 * JsonNavigator. getReports then walks from the root, reading the name, rsid and segment ids, then
 * the screens, their slides and each slide's visualization modules. The first screen creates one
 * DimensionReportDefinition per module in each slide's first panel, with the date-range and filter
 * ids. Each later screen finds the slide's "data" module and adds metrics, dimensions and segments
 * to the definition at index screenIndex - 1. The walk shares state through fields, and the
 * navigator has a single cursor that setPath moves.
 */
package BelmeVan;

import java.util.ArrayList;
import java.util.List;

public class ReportJsonParser implements ReportParser {
	enum NodeKind {
		ROOT, SCREEN, SLIDE, VISUALIZATION
	}
	private final List<ReportDefinition> results = new ArrayList<ReportDefinition>();
	private final JsonNavigator jsonReader;
	private String reportName;
	private String reportSuiteId;
	private int screenIndex;
	private boolean firstScreen = false;
	
	// Visualization
	private final List<String> segmentIds = new ArrayList<String>();
	
	// Dimension Report
	private final List<String> dateRangeIds = new ArrayList<String>();
	private final List<String> filterIds = new ArrayList<String>();
	
	public ReportJsonParser() {
		jsonReader = new JsonNavigator();
		jsonReader.setStrict(true);
		jsonReader.config("CacheContent=false");
		jsonReader.config("StringProcessingOptions=3");
	}

	@Override
	public List<ReportDefinition> getReports() {
		// parse must have supplied the input first; the walk adds to results, which is returned as
		// it is.
		walk(NodeKind.ROOT, "$");
		return results;
	}
	
	private void walk(NodeKind nodeKind, String path) {
		walkNode(nodeKind, path, -1);
	}
	
	private void walkNode(final NodeKind nodeKind, final String path, int arrayIndex) {
		jsonReader.setPath(path);

		int valueType = jsonReader.getNodeType();
		// When the node type is 1, each child is walked with its index, for example
		// "$['definition']['screens'][2]". The path is reset after each child because nested calls
		// move the shared cursor.
		if (valueType == 1) {
			for (int i = 0, size = jsonReader.getChildCount(); i < size; i++) {
				walkNode(nodeKind, ConfigUtil.format("{0}[{1}]", new String[] { path, ConfigUtil.valueOf(i) }), i);
				jsonReader.setPath(path);
			}
		} else {
			if (nodeKind == NodeKind.ROOT) {				
				reportName = valueAt(path + "['name']");
				reportSuiteId = valueAt(path + "['rsid']");
				
				forEachItem(path + "['definition']['segments']", new ItemCallback() {					
					@Override
					public void visit(String slidePath) {
						String id = valueAt(slidePath + "['id']");
						segmentIds.add(id);
					}
				});	
				walk(NodeKind.SCREEN, path + "['definition']['screens']");
			} else if (nodeKind == NodeKind.SCREEN) {
				// Screen position decides the role: index 0 builds definitions, and index n adds
				// to the definition at results index n - 1.
				screenIndex = arrayIndex;
			    firstScreen = arrayIndex == 0;
				if (firstScreen) {
				   forEachItem(path + "['selectableFilters']['dateRanges']", new ItemCallback() {
						@Override
						public void visit(String slidePath) {
	                        // Cases encountered:
	                        // 1. curatedDateRange.id is set, "primaryRange.id" is a GUID. Use curatedDateRange.id.
	                        // 2. curatedDateRange.id not present, "primaryRange.id" is set. Use primaryRange.id
	                        // 3. curatedDateRange.id is set, "primaryRange" is not present. Use curatedDateRange.id. (dateRanges.length > 1)
							String id = ConfigUtil.coalesce(valueAt(slidePath + "['primaryRange']['curatedDateRange']['id']"),
						        valueAt(slidePath + "['curatedDateRange']['id']"), valueAt(slidePath + "['primaryRange']['id']"));
	                        if (!ConfigUtil.isEmpty(id))  {
	                        	dateRangeIds.add(id);
	                        }
						}
					});	
					// A missing flag gives null from valueAt, so the default false applies.
					boolean hasNoFilterOption = ConfigUtil.toBoolean(
						valueAt(path + "['selectableFilters']['hasNoFilterOption']"),
						false
					);
					if (hasNoFilterOption) {
						filterIds.add("NO_FILTER_SEGMENT_OPTION");
					}
					forEachItem(path + "['selectableFilters']['segmentFilters']", new ItemCallback() {
						@Override
						public void visit(String slidePath) {
							String id = valueAt(slidePath + "['segment']['id']");
							filterIds.add(id);
						}
					});	
				}
				walk(NodeKind.SLIDE, path + "['slides']");
			} else if (nodeKind == NodeKind.SLIDE) {
				// Only the first panel of each slide is read.
				String modulesPath = path + "['panels'][0]['modules']";

				// On later screens only the first module whose content type equals "data"
				// (ignoring case) is used, and a slide without one is skipped. The first screen
				// walks the whole modules array.
				if (!firstScreen) {
					jsonReader.setPath(modulesPath);
					int moduleCount = jsonReader.getChildCount();
					int dataIndex = -1;
					for (int j = 0; j < moduleCount; j++) {
						String moduleContentType = valueAt(modulesPath + "[" + j + "]['content']['type']");
						if (ConfigUtil.equalsIgnoreCase(moduleContentType, "data")) {
							dataIndex = j;
							break;
						}
					}
					if (dataIndex < 0) {
						return;
					}
					// For example, if module 2 has type data, the path ends in ['modules'][2];
					// that node is a single object, so the visualization step runs once.
					modulesPath += "[" + dataIndex + "]";
				}
				walk(NodeKind.VISUALIZATION, modulesPath);
			} else if (nodeKind == NodeKind.VISUALIZATION) {
                DimensionReportDefinition dimReportDef;
                // The name is reportName plus "_" plus the title, or plus the KPI metric name when
                // there is no title. The id lists are copied, so the definition keeps its own
                // lists.
                if (firstScreen) {
                   dimReportDef = new DimensionReportDefinition();
                   String vizId = valueAt(path + "['id']");
                   dimReportDef.setId(vizId);		
                   dimReportDef.setReportSuiteId(reportSuiteId);
                   String vizName = valueAt(path + "['title']");
                   String metricName = 	ConfigUtil.coalesce(
                      vizName,
                      valueAt(path + "['content']['kpi']['metric']['__metaData__']['name']")
                   );
                   dimReportDef.setName(reportName  + "_" + metricName);		
                   dimReportDef.setSegmentIds(new ArrayList<String>(segmentIds));
                   dimReportDef.setDateRangeIds(new ArrayList<String>(dateRangeIds));
                   dimReportDef.setFilters(new ValueList<String>(filterIds));

                   results.add(dimReportDef);
                } else {
                   // Screen 1 adds to results[0], screen 2 to results[1], and so on.
                   dimReportDef = (DimensionReportDefinition)results.get(screenIndex - 1);
                }
												
				// primary filter
                String filterId = valueAt(path + "['content']['kpi']['metric']['id']");
				String filterName = valueAt(path + "['content']['kpi']['metric']['__metaData__']['name']");				
                ReportMetric primaryFilter = new ReportMetric(filterId, filterName);	
                dimReportDef.getMetrics().add(primaryFilter);

				// Each drill-in dimension becomes a column, followed by the visualization's own
				// segment ids.
				forEachItem(path + "['content']['kpi']['drillIns']", new ItemCallback() {
					@Override
					public void visit(String slidePath) {
						String reportColId = valueAt(slidePath + "['dimension']['id']");
						String reportColName = valueAt(slidePath + "['dimension']['__metaData__']['name']");
						ReportDimension reportCol = new ReportDimension(reportColId, reportColName);
						dimReportDef.getDimensions().add(reportCol);
					}
				});

				forEachItem(path + "['content']['segments']", new ItemCallback() {					
					@Override
					public void visit(String slidePath) {
						String id = valueAt(slidePath + "['id']");
						dimReportDef.getSegments().add(id);
					}
				});	
			}
		}
	}
	
	@Override
	public void parse(char[] buffer, int offset, int len) throws Exception {
		parseChunk(buffer, offset, len);
	}

	private void parseChunk(char[] chunk, int offset, int len) throws ReportException {
		try {
			jsonReader.input(chunk, offset, len);
		} catch (Exception ex) {
			String msg = ConfigUtil.getMessage(ex);
			// Messages containing "Invalid JSON" become DATA_SOURCE error 327685; any other
			// failure is wrapped as it is.
			boolean failToLoadReport = ConfigUtil.contains(msg, "Invalid JSON", true);
			if (failToLoadReport) {
				throw ReportErrorFactory.create(
					ErrorCategory.DATA_SOURCE,
					327685,
					"{0} Expected json, but could not parse the response.",
					msg
				);
			}
			throw ReportErrorFactory.wrap(ex);
		}
	}

	public interface ItemCallback {
		void visit(String path);
	}

	private void forEachItem(String path, ItemCallback callback) {
		jsonReader.setPath(path);
		// The child count is read once, before the callbacks, so a callback that moves the cursor
		// does not change the loop; item paths are built as strings.
		for (int i = 0, count = jsonReader.getChildCount(); i < count; i++) {
			String itemPath = ConfigUtil.format("{0}[{1}]",
				new String[] { path, ConfigUtil.valueOf(i) });
			callback.visit(itemPath);
		}
	}

	private String valueAt(String path) {
		String value = null;
		// A missing path gives null instead of failing, which lets coalesce fall through to the
		// next candidate.
		if (jsonReader.hasPath(path)) {
			jsonReader.setPath(path);
			value = jsonReader.getText();
		}
		return value;
	}
}
