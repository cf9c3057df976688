/*
 * Loads report rows as a tree, one breakdown level at a time. initialize works out the dimension
 * of each level and then starts processLevel from a root item. That dimension is a single
 * scorecard dimension, the predefined breakdowns of a custom report, or the query dimensions
 * ordered by response count. processLevel groups the items of a level and uses PageLoader to
 * request their child items page by page. It writes leaf rows through writeRowParams and recurses
 * into the next level before asking for the next page. loadedRows, counted in writeRowParams, ends
 * the walk once it reaches pageSize.
 */
package BelmeVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Loads Adobe Analytics report rows level by level: the items of each breakdown level
 * are requested in pages and assigned to their parent items.
 */
public class ReportDataLoader implements DataLoader
{
/**
 * Column definitions parsed from the column settings. In a custom report, the columns flagged as
 * dimensions supply the breakdowns.
 */
private ColumnList dimensionRows;
private ReportProvider context;
/**
 * Shared by every PageLoader; loadPages writes the page number into its JSON parameters before
 * each request.
 */
private ReportQuery query;

/**
   * Dimensions by level
   */
private List<ReportDimension> results = new ArrayList<ReportDimension>();

/**
   * Dimensions of a custom report by breakdown id.
   */
private final Hashtable dimensionMap = new Hashtable();

/**
  * Counter used to number the created breakdowns.
  */
private int rowCount = 0;

/**
  * Also writes the rows of items above the last level.
  */
private boolean expandRows = false;

/**
  * Requests the items of the same dimension together.
  */
private boolean grouped = false;

/**
  * Skips rows whose metric values are all zero.
  */
private boolean totals = false;

/**
  * Maximum number of rows loaded.
  */
private int pageSize;

/**
  * Number of rows written.
  */
private int loadedRows = 0;

/**
  * Report with predefined breakdowns.
  */
private boolean customReport = false;

@Override
public void initialize(final ReportRequest session, final ReportSession connection,
        final ReportProvider context) throws ReportException {
    this.context = context;

    TableDefinition tabSettings = SettingsParser.parse(session,
        connection.getTableInfo().getSettings(), true);

    dimensionRows = new ColumnList(SettingsParser.parse(session,
        connection.getColumnInfo().getSettings(), true).getColumns());
    pageSize = connection.getColumnInfo().getMaxRows();
    query = AnalyticsRequests.buildReportQuery(session, connection.getTableInfo());

    // A custom report takes its report suite id from the table settings.
    customReport = ConfigUtil.toBoolean(tabSettings.getProperty("other:customReport"), false);
    if (customReport) {
        query.setRsid(tabSettings.getProperty("other:reportrsid"));
    }

    final boolean isScorecard = ConfigUtil.isEqual(tabSettings.getProperty("other:projectType"),
        "mobileScorecard");

    // Scorecard projects get suite info and skip the breakdown options, so grouped, expandRows and
    // totals stay false.
    if (isScorecard) {
        query.setSuiteInfo(new ReportSuiteInfo(session));

    }
    else {
        // grouped excludes custom reports. expandRows requires grouped to be off and totals
        // requires it to be on, so expandRows and totals are never both true.
        grouped = (!customReport && AnalyticsRequests.isEnhancedBreakdown(session));

        expandRows = (!grouped && AnalyticsRequests.includeSummaryData(session));
        totals = (grouped && AnalyticsRequests.skipEmptyRows(session));

    }

    // apply the date filter
    query.setDateRangeOverride(resolveDateFilter(session, tabSettings));
    query.setReportMode(true);
    // The date range and report mode are set before buildQuery; the dimension lookups below read
    // the built query.
    query.buildQuery();

    if (isScorecard) {
        final Hashtable dims = query.getDimensions();
        // More than one dimension is rejected with error 393220 in the data source category.
        if (dims.size() > 1) {
            throw ReportErrorFactory.create(393220, ErrorCategory.DATA_SOURCE,
                "When querying tables/visualizations located in 'mobileScorecard' projects, only one dimension is allowed. Found multiple dimensions in the query.");
        }
        final ReportDimension monthDim = (ReportDimension) dims.get(query.getDimensionNames()
                .get(0));
        results.add(monthDim);

    }
    // if custom report retrieve pre defined breakdowns from report
    else if (customReport) {
        String breakdownId = "";
        String[] breakdownIds;
        ScriptParameter col1;

        // add dimensions for report level
        for (int count1 = 0; count1 < dimensionRows.size(); count1++) {
            col1 = dimensionRows.get(count1);

            if (ConfigUtil.toBoolean(col1.getProperty("other:isdimension"), false)) {
                // Each listed breakdown id gets its own dimension object. "r" marks a report-level
                // dimension, appended to results in column order. Any other id is stored in
                // dimensionMap for resolveItem.
                breakdownIds = ConfigUtil.split(col1.getProperty("other:breakdonwids"), ",");

                for (int count2 = 0; count2 < breakdownIds.length; count2++) {
                    breakdownId = breakdownIds[count2];
                    if (breakdownId.equals("r")) {
                        results.add(new ReportDimension(col1));
                    } else {
                        dimensionMap.put(breakdownId, new ReportDimension(col1));
                    }
                }
            }
        }
    } else {

        // get level dimensions ordered by their response counts
        results = buildDimensionList();
    }
    // With no level dimension, no root row is created and nothing is written.
    if (results.size() == 0) {
        return;    // return if no rows
    }

    // creates temp root row
    final ReportItem rootRow = new ReportItem(null, null, null, new String[0]);
    rootRow.setDimension(results.get(0));
    rootRow.setBreakdownId("r");

    final ArrayList rows = new ArrayList();
    rows.add(rootRow);

    // process first level
    processLevel(rows, 1);
}

/**
 * Returns the explicit date filter when one is set. Otherwise it resolves a preset range id
 * against the session's report suite. With neither, it returns the filter property as read.
 */
private String resolveDateFilter(final ReportRequest session, final TableDefinition tabSettings) throws ReportException
{
    String filter = tabSettings.getProperty("other:datefilter");

    if (!ConfigUtil.isEmpty(filter)) {
        return filter;
    }

    final String presetId = tabSettings.getProperty("other:presetrangeid");
    if (!ConfigUtil.isEmpty(presetId)) {
        final String filterSettings = AnalyticsRequests.getReportSuiteId(session,
            true);

        filter = AnalyticsRequests.getPresetDateRange(session, filterSettings, presetId);
    }

    return filter;
}

@Override
public void load(final ResultWriter handler) throws ReportException {}

/**
  * Writes the rows of one page and marks the last one with "rows@next".
  */
@Override
public void writeRows(final ResultWriter resultWriter, final ReportProvider context)
        throws ReportException {
    final int rowMax = AnalyticsRequests.getPageSize(context.getRequest());
    // This rowCount is local and shadows the breakdown counter field; it only counts rows in this
    // page.
    int rowCount = 0;

    while (resultWriter.hasNext() && (rowCount < rowMax)) {
        rowCount++;
        final DataRow dataValueWriter = resultWriter.next();
        // Only the row that fills the page gets a rows@next id; with a page size of 100 that is
        // the 100th row, and a shorter final page gets none.
        if (rowCount == rowMax) {
            dataValueWriter.setValue("rows@next", ConfigUtil.newId());
        }

        resultWriter.write(context.getWriter());
    }
}

private void processLevel(final List rows, final int level) throws ReportException {
    // Ends the recursion when the previous level produced no child items.
    if (rows.size() == 0) {
        return;
    }

    final ArrayList loadGroups = new ArrayList();

    // Grouped mode puts all items with the same dimension name into one group, in order of first
    // appearance. grouping maps each name to its index in loadGroups.
    if (grouped) {
        final Hashtable grouping = new Hashtable();

        // group items
        for (
            final java.util.Iterator it = rows.iterator();
                it.hasNext();
        ) {
            final ReportItem item = (ReportItem) it.next();

            // add new list of nodes to node list
            if (grouping.containsKey(item.getDimension().getName())) {
                ((ArrayList) loadGroups.get(
                    (Integer) grouping.get(item.getDimension().getName()))).add(item);
            } else {
                final ArrayList group = new ArrayList();

                group.add(item);
                loadGroups.add(group);
                grouping.put(item.getDimension().getName(), loadGroups.size() - 1);
            }
        }
    }
    // if one item run as single query
    else if (rows.size() == 1) {
        // The list itself becomes the group, which needs rows to be an ArrayList; both initialize
        // and the recursive call pass one.
        loadGroups.add((ArrayList) rows);
    } else {    // each individually
        // Otherwise each item gets its own group and its own requests.
        for (
            final java.util.Iterator it = rows.iterator();
                it.hasNext();
        ) {
            final ArrayList group = new ArrayList();

            group.add((ReportItem) it.next());
            loadGroups.add(group);
        }
    }

    // load level for each group
    ReportItem dataNode;
    java.util.Iterator itr;
    PageLoader pageLoader;

    for (
        final java.util.Iterator it = loadGroups.iterator();
            it.hasNext();
    ) {
        final ArrayList dataNodes = (ArrayList) it.next();
        // Pages are requested until loadPages reports the last page or the row limit is reached.
        // Each page builds a new PageLoader, whose item window starts again at the first item.
        int page = 0;
        boolean hasNextPageLocal = true;
        boolean error = false;

        while (hasNextPageLocal &&!error) {
            pageLoader = new PageLoader(context, dataNodes, query);
            // page is incremented after use, so while the first page is processed it equals 1. The
            // expandRows check below relies on that to write each parent row once.
            pageLoader.setPage(page++);
            pageLoader.setSkipZeros(totals);
            hasNextPageLocal = pageLoader.loadPages();

            // create and populate child level nodes
            final ArrayList childNodes = new ArrayList();

            for (
                itr = dataNodes.iterator();
                    itr.hasNext();
            ) {
                final ReportItem item = (ReportItem) itr.next();

                // Writes the parent's own row before its children and skips the root, which has no
                // parent.
                if (expandRows && (item.getParent() != null) && (page == 1)) {
                    writeRowParams(item);
                }
                // Children are taken from the front and removed, so every parent's list is empty
                // before the next page. This also makes the positions set in handleRow restart at
                // 0 on each page.
                while (item.getChildren().size() > 0) {
                    dataNode = item.getChildren().get(0);

                    // dimension of the next level
                    final ReportDimension col1 = resolveItem(dataNode,
                        level);

                    if (col1 != null) {
                        dataNode.setDimension(col1);

                        final ArrayList createItems = new ArrayList();

                        // The child's segments are the parent's segments plus one breakdown
                        // created for this child, so each child carries one breakdown per level
                        // above it.
                        createItems.addAll(item.getSegments());
                        createItems.add(AnalyticsRequests.createBreakdown(
                            dataNode, rowCount++));
                        dataNode.setSegments(createItems);
                        childNodes.add(dataNode);
                    } else {

                        // no further level: output data
                        writeRowParams(dataNode);
                    }
                    item.getChildren().remove(0);
                }
            }

            // load the next level
            processLevel(childNodes, level + 1);

            // stop once the maximum row count is reached
            error = (pageSize > 0) && (loadedRows >= pageSize);
        }
        // Skips the remaining groups as well, not just this group's pages.
        if (error) {
            break;
        }
    }
}

private ReportDimension resolveItem(final ReportItem item, final int level)
{
    // A custom report tries "<parent id>-<item id>" first, then "<parent id>-<position>". For
    // example, parent "r", item id "42" and position "0" try "r-42" and then "r-0". The key that
    // matched becomes the item's own breakdown id, which its children build on; with neither key,
    // null is returned.
    if (customReport) {
        final StringBuilder breakdownId = new StringBuilder();

        breakdownId.append(item.getParent().getBreakdownId()).append("-");
        if (!dimensionMap.containsKey(breakdownId.append(item.getItemId()).toString())) {
            // Cuts the item id back off so the position can follow the same prefix.
            breakdownId.setLength(breakdownId.length() - item.getItemId().length());
            if (!dimensionMap.containsKey(breakdownId.append(item.getPosition()).toString())) {
                return null;
            }
        }
        item.setBreakdownId(breakdownId.toString());
        return (ReportDimension) dimensionMap.get(item.getBreakdownId());
    }

    // With three dimensions, items at levels 1 and 2 get a dimension and level 3 items are leaves.
    if (level < results.size()) {    // while not at last level
        return results.get(level);
    }
    return null;
}

private List<ReportDimension> buildDimensionList() throws ReportException {
    final List queryItems = new ArrayList();

    // A single dimension needs no ordering and no request.
    if (query.getDimensionNames().size() == 1) {
        queryItems.add(query.getDimensions().get(query.getDimensionNames()
                .get(0)));
    } else {
        final ArrayList filters = new ArrayList();
        // Each dimension is queried once with only an occurrences metric, to learn how many values
        // it has.
        final ReportMetric metric = new ReportMetric("metrics/occurrences");

        metric.setColumnId("0");
        filters.add(metric);

        // for each dimension
        for (final java.util.Iterator it = query.getDimensionNames().iterator();
                it.hasNext();) {
            final String breakdownId = (String) it.next();
            final ReportDimension adcDim = query.getDimensions().get(breakdownId);

            // execute dimension query
            final String postBody = AnalyticsRequests.buildRequestBody(
                adcDim, query.getReportSegments(), new ArrayList<GlobalFilterDataContainer>(), filters,
                query.getJsonParameters(adcDim.getName()));

            final String apiUrl = AnalyticsRequests.buildUrl(context.getRequest(),
                "reports");
            final HttpRequest httpRequest = AnalyticsRequests.createRequest(
                context.getRequest(), apiUrl, true);
            final ResultCollector resultHandler = new ResultCollector();

            final JsonRowReader dataReader = new JsonRowReader(context.getWriter());

            dataReader.setRowPath("/json/");
            dataReader.setHandler(resultHandler);

            // call service
            final RequestExecutor pRequest = new RequestExecutor(httpRequest, dataReader);

            pRequest.setResponseHandler(new ResponseHandler());
            pRequest.setBody(postBody);
            pRequest.execute();

            final List dataRows = resultHandler.getRows();

            // check for errors
            if (dataRows.size() == 0) {
                final ReportException ex = RequestExecutor.checkError(pRequest.getStatusCode(), pRequest.getResponse()
                        .getBody(), "json", httpRequest);

                if (ex != null) {
                    throw ex;
                }
            }

            // get number of responses
            final int responseCount = ((dataRows.size() == 0)
                                       ? 0
                                       : ConfigUtil.toInt(((DataRow) dataRows.get(
                                               0)).getValue("totalElements"), 0));

            adcDim.setResponseCount(responseCount);

            // add to result list, ordered by response count
            if (queryItems.size() == 0) {
                queryItems.add(adcDim);
            } else {
                for (int IndexA = 0; IndexA < queryItems.size(); IndexA++) {
                    if (responseCount <= ((ReportDimension) queryItems.get(IndexA)).getResponseCount()) {
                        queryItems.add(IndexA, adcDim);
                        break;
                    }
                    if ((IndexA + 1) == queryItems.size()) {
                        queryItems.add(adcDim);
                        break;
                    }
                }
            }
        }
    }
    return queryItems;
}

public void writeRowParams(final ReportItem item) throws ReportException {
    final DataRow dataValueWriter = context.getWriter().getRow();

    dataValueWriter.setInherit(false);

    // Metric values are read from the item data in the order of query.getMetrics(), which is the
    // order handleRow filled them in.
    int Index = 0;

    // add metrics
    for (final java.util.Iterator it = query.getMetrics().iterator();
            it.hasNext();) {
        final ReportMetric statistic = (ReportMetric) it.next();

        dataValueWriter.setValue(
                statistic.getName(), item.getData()[Index++]);
    }

    // add back path to reports
    for (
        ReportItem col1 = item;
            col1.getParent() != null;
            col1 = col1.getParent()
    ) {
        dataValueWriter.setValue(col1.getColumn().getName(),
            col1.getDisplayValue());
    }

    // time dimensions
    dataValueWriter.setValue("StartDate", ConfigUtil.toText(query.getResolvedValues()
            .get("StartDate")));
    dataValueWriter.setValue("EndDate", ConfigUtil.toText(query.getResolvedValues()
            .get("EndDate")));
    dataValueWriter.setValue("SegmentId", (String) query.getResolvedValues().get(
        "SegmentId"));
    dataValueWriter.setValue("DateRangeId", (String) query.getResolvedValues().get(
        "DateRangeId"));

    context.getWriter().writeRow();
    // Counts every written row for the pageSize limit checked in processLevel.
    loadedRows++;
}

/**
 * Requests one page of child items for a list of parent items and assigns
 * the returned items to their parents.
 */
public static class PageLoader implements RowHandler
{
private final ReportProvider context;
private final ColumnWriter response;
private final ReportRequest session;

/**
   * Items requested together
   */
private final List<ReportItem> rows;
private final ReportQuery query;

/**
   * Current page
   */
private int page                       = 0;
private boolean skipZeros              = false;
private final DateRangeMatcher itemCombiner= new DateRangeMatcher();
/**
 * Cap on metric columns in one request; divided by the metric count to get how many parent items
 * go into one request.
 */
private final int maxRows              = 1000;
/**
 * [startRow, endRow) is the window of items in the current request. loadPages moves it and
 * handleRow reads it, so the window is moved only after execute has returned.
 */
private int startRow, pageRowCount, endRow;

public void setPage(final int page) {
    this.page = page;
}

public void setSkipZeros(final boolean skipZeros) {
    this.skipZeros = skipZeros;
}

public PageLoader(final ReportProvider context, final List<ReportItem> rows,
        final ReportQuery query) throws ReportException {
    final ColumnWriterFactory dataManager = new ColumnWriterFactory();

    this.context = context;
    response = dataManager.createWriter();
    session = context.getRequest();

    this.rows = rows;
    this.query = query;
    startRow = 0;
    // For example, 3 metrics give 333 items per request, which is 999 metric columns.
    pageRowCount = maxRows / query.getMetrics().size();
    endRow = Math.min(pageRowCount, rows.size());
}

public boolean loadPages() throws ReportException {

    // set parameters
    final ArrayList filters = new ArrayList();

    ReportMetric metric;
    ReportItem dataNode;
    GlobalFilterDataContainer nodeSegment;
    final Hashtable dimChecker = new Hashtable();
    final ArrayList segments = new ArrayList();
    String checkKey;

    // Metric columns are laid out item by item, each copy carrying that item's segments. With 2
    // metrics and items A and B, ids 0-1 belong to A and 2-3 to B; handleRow reads the data array
    // in the same layout.
    for (int count1 = startRow; count1 < endRow; count1++) {
        dataNode = rows.get(count1);

        // add metric items for each item
        for (int count2 = 0; count2 < query.getMetrics().size(); count2++) {

            // add metric
            metric = query.getMetrics()
                    .get(count2).copy();
            metric.setSegments(dataNode.getSegments());
            metric.setColumnId(filters.size() + "");
            filters.add(metric);
        }

        // only add a segment once
        for (
            java.util.Iterator it = dataNode.getSegments().iterator();
                it.hasNext();
        ) {
            nodeSegment = (GlobalFilterDataContainer) it.next();

            checkKey = nodeSegment.getType() + "_" + nodeSegment.getId();
            if (!dimChecker.containsKey(checkKey)) {
                dimChecker.put(checkKey, "");
                segments.add(nodeSegment);
            }
        }
    }

    query.getJsonParameters("").put("/JSON/settings/page", page + "");

    // A batch holds either one item or, in grouped mode, items with the same dimension name, so
    // the first item's dimension stands for the whole batch.
    final String postBody = AnalyticsRequests.buildRequestBody(
        rows.get(0).getDimension(), query.getReportSegments(), segments,
        filters, query.getJsonParameters(rows.get(
            0).getDimension().getName().toLowerCase()));

    final String apiUrl = AnalyticsRequests.buildUrl(
        context.getRequest(), "reports");
    final HttpRequest httpRequest = AnalyticsRequests.createRequest(session,
        apiUrl, true);
    final JsonRowReader dataReader = new JsonRowReader(response);

    dataReader.setLastPagePath("/json/lastPage");
    dataReader.setStrict(false);
    dataReader.setRowPath("/json/rows");
    // This loader's handleRow receives each parsed row while execute runs.
    dataReader.setHandler(this);

    // call service
    final RequestExecutor pRequest = new RequestExecutor(httpRequest, dataReader);

    pRequest.setResponseHandler(new ResponseHandler());
    pRequest.setBody(postBody);
    pRequest.execute();

    // check for errors
    if (rows.get(startRow).getChildren().size() == 0) {
        final ReportException ex = RequestExecutor.checkError(pRequest.getStatusCode(), pRequest.getResponse()
            .getBody(), "json", httpRequest);

        if (ex != null) {
            throw ex;
        }
    }

    // request the remaining items
    if (endRow < rows.size()) {
        startRow = endRow;
        endRow = Math.min(endRow + pageRowCount, rows.size());
        loadPages();
    }
    // A missing lastPage flag counts as true, so no further page is requested.
    return !ConfigUtil.toBoolean(dataReader.getLastPage(), true);
}

@Override
public void handleRow(final ColumnWriter list) throws ReportException {
    final DataRow rowStream = list.getRow();
    ReportItem item;

    final ArrayList metrics = query.getMetrics();
    int col1;
    String pStatVal;

    int rowItemStart;
    boolean isTotal;

    // Each response row is one dimension value and carries the metric values for every item in the
    // window. The slice for an item starts at (row - startRow) times the metric count; with 2
    // metrics, the third item starts at offset 4.
    for (int row = startRow; row < endRow; row++) {
        final String[] resultRow = new String[metrics.size()];

        rowItemStart = (row - startRow) * metrics.size();

        // adjust for multiple columns
        isTotal = true;
        for (col1 = 0; col1 < metrics.size(); col1++) {
            pStatVal = rowStream.getValue("data",
                col1 + rowItemStart);
            // NaN and infinity become null and do not count as non-zero. With skipZeros, a row is
            // dropped when every value is "0.0" or one of these, so "0.0","NaN" is dropped and
            // "0.0","2.0" is kept.
            if (ConfigUtil.isEqual(pStatVal, "NaN") ||
                    ConfigUtil.isEqual(pStatVal, "infinity")) {
                pStatVal = null;
            } else if (skipZeros && isTotal &&
                    !ConfigUtil.isEqual("0.0", pStatVal)) {
                isTotal = false;
            }
            resultRow[col1] = pStatVal;
        }

        // skip rows whose metrics are all zero
        if (skipZeros && isTotal) {
            continue;
        }

        // A candidate child is built for each parent in the window; itemCombiner decides whether
        // it is attached.
        item = new ReportItem(rows.get(row).getDimension(),
            rowStream.getValue("itemId"), rowStream.getValue("value"), resultRow);
        if (itemCombiner.overlaps(rows.get(row), item)) {

            item.setParent(rows.get(row));
            // The position is the zero-based index among the parent's children; resolveItem uses
            // it as the fallback breakdown key.
            item.setPosition(item.getParent().getChildren().size() + "");    // position within the parent

            // add child node to parent node
            item.getParent().addChild(item);
        }
    }
}
}
}
