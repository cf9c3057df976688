/*
 * Turns a parsed SQL SELECT into a request for a reporting web API. Metric and dimension columns
 * come from the select list. The WHERE tree is split into URL filters, per-dimension search
 * clauses, date filters and a segment id, and whatever the API cannot express is queued as client
 * filters. In report mode the results are read back through getJsonParameters, getReportSegments,
 * getMetrics and getResolvedValues; otherwise the filters become path or query parameters of a
 * table-specific URL. Predicate handling shares mutable fields across recursive calls
 * (searchClause, pendingClause, dimensionClauses, partialOperators), and most of them are only
 * added to, never cleared.
 */
package BelmeVan;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ReportQuery extends BaseQuery {

  /**
   * When set, passed to the endpoint templates as the globalCompanyId path parameter.
   */
  private String companyId;
  // Set when a filter value had its metrics/ or variables/ prefix removed
  private boolean prefixedValues = false;
  /**
   * Turns on report handling: metric and dimension collection in loadMetadata, the reports
   * endpoint, and single-column OR search clauses in applyPredicate.
   */
  private boolean reportMode = false;
  /**
   * Set for each comparison by applyOperatorFilter when the column lists the operator under
   * other:partialOperators. applyPredicate resets it before each comparison and, if it ends up
   * true, queues the PARTIAL marker instead of the predicate.
   */
  private boolean partialOperators = false;
  /**
   * Keyed by lower-cased column name, so a dimension selected twice keeps one entry here while
   * dimensionNames lists it twice.
   */
  private Hashtable<String, ReportDimension> dimensions = new Hashtable<String, ReportDimension>();
  /**
   * StartDate, EndDate and DateRangeId comparisons, kept with their operators so resolveDateRange
   * can reject non-equality bounds.
   */
  Hashtable<String, FilterValue> dateFilters = new Hashtable<>();
  /**
   * Rebuilt on every buildSegments call, with the date-range segment always first.
   */
  private ArrayList<GlobalFilterDataContainer> reportSegments = new ArrayList<>();
  private ArrayList<GlobalFilterDataContainer> otherSegments = new ArrayList<>();
  private ArrayList<ReportMetric> metrics = new ArrayList<>();
  /**
   * Reused across getJsonParameters calls, so a key set for one call stays until it is overwritten
   * or removed.
   */
  private Hashtable<String, String> queryParams = new Hashtable<String, String>();

  private String rsid, limit, expansion, segmentId;
  /**
   * Search clause for each lower-cased dimension name, extended by buildClause as more comparisons
   * on that dimension are met.
   */
  private Hashtable<String, String> dimensionClauses = new Hashtable<String, String>();
  private boolean enhancedSqlSupported = true;
  /**
   * Values the query ended up using (dates, DateRangeId, SegmentId) after defaults were applied.
   */
  private Hashtable resolvedValues = new Hashtable();
  private String dateRangeOverride;
  private String dateRangeDefault = null;
  /**
   * Combined clause for the whole tree, with operators and parentheses inserted by applyPredicate;
   * sent only when useSearchClause is set and exactly one dimension is reported.
   */
  private StringBuilder searchClause = new StringBuilder();
  /**
   * Text of the latest comparison from buildClause, moved into searchClause by applyPredicate and
   * then reset.
   */
  private StringBuilder pendingClause = new StringBuilder();
  private boolean useSearchClause = false;
  /**
   * Dimension names in the order they were added, in parallel with the dimensions table.
   */
  private ArrayList<String> dimensionNames = new ArrayList<String>();
  private ReportSuiteInfo suiteInfo;

  public ReportQuery(SqlStatement statement, DriverConnection connection) {
    super(statement, connection);
  }

  @Override
  public void loadMetadata() throws DriverException {
    SelectItemList clauses = statement.getSelectItems();
    // Only report mode collects metrics and dimensions; for other tables both stay empty.
    if (reportMode) {

      for (SelectItem clause : (SelectItemList<SelectItem>) clauses) {

        if (clause instanceof SelectAllItem) {

          // SELECT * takes only dimensions flagged as defaults, but it takes every metric column.
          for (ColumnInfo column : metadata.getColumns()) {

            if (ConfigUtil.toBoolean(column.getProperty("other:isdimension"), false)
                    && ConfigUtil.toBoolean(column.getProperty("other:isdefaultdimension"), false)) {
              dimensions.put(column.getName().toLowerCase(), new ReportDimension(column));
              this.dimensionNames.add(column.getName().toLowerCase());
            } else if (ConfigUtil.toBoolean(column.getProperty("other:ismetric"), false)) {
              ReportMetric metric = new ReportMetric(column);
              this.metrics.add(metric);
            }
          }

        } else if (clause instanceof ColumnSelectItem) {

          // A dimension named in the select list is taken whether or not it is a default; a column
          // flagged neither as dimension nor as metric is ignored here.
          if (ConfigUtil.toBoolean(metadata.getColumn(clause.getName()).getProperty("other:isdimension"), false)) {

            dimensions.put(clause.getName().toLowerCase(),
                    new ReportDimension(metadata.getColumn(clause.getName())));
            this.dimensionNames.add(clause.getName().toLowerCase());
          } else if (ConfigUtil.toBoolean(metadata.getColumn(clause.getName()).getProperty("other:ismetric"), false)) {

            ReportMetric metric = new ReportMetric(metadata.getColumn(clause.getName()));
            this.metrics.add(metric);
          }
        }

      }

      // When nothing selected is a metric, the report's default metrics are used. If the report
      // has no default metric either, the query cannot run, hence the error.
      if (metrics.size() == 0) {
        addDefaultMetrics();

        if (metrics.size() == 0) {
          throw DriverErrors.create(393218, ErrorCategory.SQL,
                  "The query is missing metrics. Please specify at least one of the allowed metrics for this report.");
        }
      }

      // Dimensions may be left out of the select list; the defaults fill in only when none were
      // named.
      if (dimensions.size() == 0) {
        addDefaultDimensions();
      }
    }
  }

  /**
   * Adds metric columns flagged as defaults for the current report.
   */
  private void addDefaultMetrics() throws DriverException {
    for (ColumnInfo column : metadata.getColumns()) {

      if (ConfigUtil.toBoolean(column.getProperty("other:ismetric"), false)
              && ConfigUtil.toBoolean(column.getProperty("other:isdefaultmetric"), false)) {
        this.metrics.add(new ReportMetric(column));
      }
    }
  }

  /**
   * Adds dimension columns flagged as defaults for the current report.
   */
  private void addDefaultDimensions() throws DriverException {
    for (ColumnInfo column : metadata.getColumns()) {

      if (ConfigUtil.toBoolean(column.getProperty("other:isdimension"), false)
              && ConfigUtil.toBoolean(column.getProperty("other:isdefaultdimension"), false)) {
        // Fills both the table and the name list, as the SELECT * branch does.
        dimensions.put(column.getName().toLowerCase(), new ReportDimension(column));
        this.dimensionNames.add(column.getName().toLowerCase());
      }
    }
  }

  @Override
  protected void prepareRequest() throws DriverException {
    String url;
    // Report mode always uses the reports template; other queries map the table name through
    // getEndpointPaths.
    String[] endpoints = getEndpointPaths(reportMode ? "report" : statement.getTableName());

    // Outside report mode the connection's rsid becomes a filter unless the WHERE clause already
    // supplied one. Its column is null, so buildUrl sends it as a query parameter.
    if (!reportMode && !ConfigUtil.isNullOrEmpty(this.rsid) && !filters.containsKey("rsid")) {
      filters.put("rsid", new FilterValue("rsid", rsid, ComparisonOperator.EQUAL, null));
    }

    // Set the expansion parameter
    if (!ConfigUtil.isNullOrEmpty(expansion)) {
      // With a null column, expansion always lands in the query string; an existing expansion
      // filter is replaced.
      filters.put("expansion", new FilterValue(null, expansion, ComparisonOperator.EQUAL, null));
    }

    // Create the endpoint URL
    url = buildUrl(endpoints);
    requestUrl = url;
  }

  /**
   * Splits the filters into template path parameters and a query string, then lets
   * QueryHelper.resolvePath fill one of the given templates.
   */
  private String buildUrl(String[] endpoints) throws DriverException {
    StringBuilder lsb = new StringBuilder();
    ArrayList<NameValue> urlParams = new ArrayList<NameValue>();
    String url;

    if (!ConfigUtil.isNullOrEmpty(this.companyId)) {
      urlParams.add(new NameValue("globalCompanyId", this.companyId));
    }

    // Hashtable enumeration order is unspecified, so the order of query parameters is not fixed.
    for (Enumeration<String> e = filters.keys(); e.hasMoreElements(); ) {

      String key = e.nextElement();
      FilterValue filter = (FilterValue) filters.get(key);

      // Only filters whose column carries other:isPathParameter fill a {name} placeholder. Filters
      // with a null column, such as rsid, expansion and IN lists, always go to the query string,
      // URL-encoded.
      if (filter.getColumn() != null &&
              ConfigUtil.toBoolean(filter.getColumn().getProperty("other:isPathParameter"), false)) {
        urlParams.add(new NameValue(key, filter.getValue()));
      } else {
        if (lsb.length() > 0) {
          lsb.append("&");
        }

        lsb.append(key).append("=").append(ConfigUtil.urlEncode(filter.getValue()));
      }

    }

    url = QueryHelper.resolvePath(urlParams, endpoints);
    if (lsb.length() > 0) {
      // Some templates already carry a query string, like the DateRanges one ending in limit=1000,
      // so the separator depends on whether '?' is present: that path plus rsid=abc becomes
      // ...limit=1000&rsid=abc.
      url += (ConfigUtil.contains(url, "?", false) ? "&" : "?");
      url += lsb;
    }

    return url;
  }

  @Override
  public boolean applyFilter(SqlExpression predicate, ArrayList<FilterValue> replacements, boolean outer)
          throws DriverException {
    // Parsing of the WHERE tree starts with an Unknown parent operator, so a lone top-level
    // comparison is never joined to an earlier clause.
    boolean supported = applyPredicate(predicate, outer, LogicalOperator.Unknown);

    if (!supported) {

      // With enhanced SQL an unsupported part hands filtering to the client; without it the whole
      // query is refused.
      if (this.enhancedSqlSupported) {
        if (!this.dimensionClauses.isEmpty()) {
          // the dimension clauses are not sent: the client applies the whole WHERE
          this.clientFilters.add(new ClientFilter(FilterMarkers.PARTIAL, ClauseKind.Where));
        }
        this.dimensionClauses.clear();
      } else {
        throw DriverErrors.create(393220, ErrorCategory.SQL,
                "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.");
      }
    }
    return supported;

  }

  /**
   * Registers a server-side filter for one comparison on a filterable column and returns true only
   * when the operator is fully supported. An operator listed under other:partialOperators still
   * stores the filter but returns false and leaves partialOperators set, so applyPredicate queues
   * the PARTIAL marker.
   */
  @Override
  public boolean applyOperatorFilter(ComparisonOperator comparisonOperator, ResolvedExpression columnExpression, ResolvedExpression comparisonExpression, boolean outer) throws DriverException {

    boolean supported = false;
    ColumnInfo column = columnExpression.getResolvedColumn();
    boolean filterable = ConfigUtil.toBoolean(column.getProperty("other:filterable"), false);
    boolean operatorSupported = QueryHelper.supportsOperator(column.getProperty("other:supportedoperators"), comparisonOperator);
    // Filter key is other:filtername if it is non-empty, else the lower-cased column name; a
    // second comparison with the same key overwrites the first.
    String filterName = ConfigUtil.firstNonEmpty(column.getProperty("other:filtername"), column.getName().toLowerCase());

    partialOperators = !ConfigUtil.isNullOrEmpty(column.getProperty("other:partialOperators"))
            && QueryHelper.supportsOperator(column.getProperty("other:partialOperators"), comparisonOperator);

    if (!filterable) {
      supported = false;
    } else if (operatorSupported || this.partialOperators) {
      String comparisonValue = comparisonExpression.getText();

      // Only a contains-style LIKE pattern is sent, with its wildcards stripped by LikePattern;
      // any other pattern returns false before a filter is stored.
      if (comparisonOperator == ComparisonOperator.LIKE) {
        if (LikePattern.classify(comparisonValue) == LikePattern.Kind.Contains) {
          comparisonValue = LikePattern.strip(comparisonValue);
        } else {
          return false;
        }
      }

      if (column.hasPrefixedValues()) {
        this.prefixedValues = true;
        comparisonValue = stripMetricPrefix(comparisonValue);
      }

      filters.put(filterName, new FilterValue(columnExpression.getText(), comparisonValue, comparisonOperator, column));
      supported = !partialOperators;
    }

    return supported;

  }

  /**
   * Strips the metrics/ or variables/ prefix from a filter value of the Metrics or Dimensions table.
   */
  private String stripMetricPrefix(String value) {
    // The table decides which prefix applies: on Metrics, 'metrics/visits' becomes 'visits'; on
    // Dimensions only 'variables/' is removed. The prefix test is case-sensitive, and any other
    // value or table is returned unchanged.
    String model = statement.getTableName();

    if (ConfigUtil.equalsIgnoreCase(model, "Metrics") && value.startsWith("metrics/")) {
      return value.substring("metrics/".length());
    } else if (ConfigUtil.equalsIgnoreCase(model, "Dimensions") && value.startsWith("variables/")) {
      return value.substring("variables/".length());
    } else {
      return value;
    }
  }

  /**
   * Collects the internal column names referenced under the given predicate.
   * Used to check whether an OR filter can be translated to a single search clause.
   */
  private ArrayList<String> collectInternalNames(SqlExpression predicate, ArrayList<String> namesSeen)
          throws DriverException {

    // namesSeen carries the names already found, so a repeated column is counted once. For
    // page='a' OR page='b' the left call returns [page]; the right call gets that list as
    // namesSeen and adds nothing, giving [page]. For page='a' AND browser='b' the result is [page,
    // browser].
    ArrayList<String> internalNames = new ArrayList<String>();

    if (predicate instanceof BinaryExpression) {
      BinaryExpression binaryOperator = (BinaryExpression) predicate;
      internalNames.addAll(collectInternalNames(binaryOperator.getLeft(),
              (namesSeen.size() > 0 ? namesSeen : internalNames)));
      internalNames.addAll(collectInternalNames(binaryOperator.getRight(),
              (namesSeen.size() > 0 ? namesSeen : internalNames)));

    } else if (predicate instanceof NegatedExpression) {
      NegatedExpression unaryOperator = (NegatedExpression) predicate;
      // A negated operand is checked against an empty list, not against namesSeen.
      internalNames.addAll(collectInternalNames(unaryOperator.getOperand(), internalNames));

    } else if (predicate instanceof ComparisonExpression) {
      ComparisonExpression comparison = (ComparisonExpression) predicate;
      ResolvedExpression columnExpression = new ResolvedExpression();
      ResolvedExpression comparisonExpression = new ResolvedExpression();

      // Names come from resolving the comparison against other:internalname; a comparison that
      // does not resolve adds nothing.
      if (QueryHelper.resolveComparison(comparison, columnExpression, comparisonExpression, this.metadata, comparison.getComparisonOperator(), "other:internalname")
              && !namesSeen.contains(columnExpression.getText())) {

        internalNames.add(columnExpression.getText());
      }
    }

    return internalNames;
  }

  /**
   * Walks the WHERE tree, sending what the API can express and queuing the rest as client filters.
   * Returns true only if the whole subtree was handled server-side. parentBooleanOperator is the
   * operator of the enclosing binary node and tells buildClause how to join comparisons on the
   * same dimension.
   */
  public boolean applyPredicate(SqlExpression predicate, boolean outer, LogicalOperator parentBooleanOperator)
          throws DriverException {

    boolean supported = false;

    if (predicate instanceof BinaryExpression) {
      // start and clientFilterCount mark where this node's output begins. The operator is later
      // inserted between the two sides at these marks, and for an unusable OR the client filters
      // queued by the sides are dropped.
      int start = this.searchClause.length();
      int clientFilterCount = this.clientFilters.size();
      BinaryExpression binaryOperator = (BinaryExpression) predicate;
      LogicalOperator booleanOperator = binaryOperator.getLogicalOperator();
      // An AND always recurses into both sides. An OR recurses only in report mode, and only when
      // each side names exactly one column and it is the same one, as in page='a' OR page='b'. Any
      // other operator, or an OR outside report mode, skips both sides and leaves s1 and s2 false.
      boolean oneClause = booleanOperator == LogicalOperator.And;

      if (booleanOperator == LogicalOperator.Or && reportMode) {

        ArrayList<String> lhsNames = collectInternalNames(binaryOperator.getLeft(), new ArrayList<String>());
        ArrayList<String> rhsNames = collectInternalNames(binaryOperator.getRight(), new ArrayList<String>());
        oneClause = lhsNames.size() == 1 && rhsNames.size() == 1 && ConfigUtil.equalsIgnoreCase(lhsNames.get(0), rhsNames.get(0));
      }
      boolean s1 = oneClause && applyPredicate(binaryOperator.getLeft(), outer, booleanOperator);
      int middle = this.searchClause.length();
      boolean s2 = oneClause && applyPredicate(binaryOperator.getRight(), outer, booleanOperator);

      // The search clause holds the dimension comparisons only: the operator joins two sides that wrote one
      if (middle > start && this.searchClause.length() > middle) {
        // The operator is inserted at middle before '(' goes in at start, because adding '(' first
        // would shift middle by one. For example, sides MATCH 'a' and MATCH 'b' become (MATCH 'a'
        // OR MATCH 'b').
        this.searchClause.insert(middle, " " + booleanOperator.toString() + " ").insert(start, "(").append(")");
      }
      // A fully handled OR switches getJsonParameters to the combined searchClause.
      if (booleanOperator == LogicalOperator.Or && s1 && s2) {
        this.useSearchClause = true;
      } else if (booleanOperator == LogicalOperator.Or) {
        // An OR that is not one report dimension's search clause is filtered on the client as a whole
        this.clientFilters.subList(clientFilterCount, this.clientFilters.size()).clear();
        this.clientFilters.add(new ClientFilter(predicate, ClauseKind.Where));
      }
      // Under AND, one unsupported side makes the node unsupported; each side has already queued
      // its own client filter.
      supported = s1 && s2;

    } else if (predicate instanceof NegatedExpression) {
      // A NOT is never sent to the server.
      this.clientFilters.add(new ClientFilter(predicate, ClauseKind.Where));
      return false;

    } else if (predicate instanceof ComparisonExpression) {
      ComparisonExpression comparison = (ComparisonExpression) predicate;
      ComparisonOperator comparisonOperator = comparison.getComparisonOperator();
      ResolvedExpression columnExpression = new ResolvedExpression();
      ResolvedExpression comparisonExpression = new ResolvedExpression();
      // Reset here so a flag left by an earlier comparison cannot mark this one as partial.
      this.partialOperators = false;

      // An unresolved comparison leaves supported false and is queued for the client at the end.
      if (QueryHelper.resolveComparison(comparison, columnExpression, comparisonExpression, this.metadata, comparisonOperator, "other:internalname")) {
        ColumnInfo column = columnExpression.getResolvedColumn();
        boolean isDimension = ConfigUtil.toBoolean(column.getProperty("other:isdimension"), false);

        if (isDimension) {
          String dimension = columnExpression.getText().toLowerCase();

          // Any dimension whose resolved text contains 'date' is filtered only on the client. The
          // early return skips the queuing at the end, which has already been done here.
          if (ConfigUtil.contains(dimension, "date", true)) {
            this.clientFilters.add(new ClientFilter(predicate, ClauseKind.Where));
            return false;

          } else if (this.dimensionClauses.containsKey(dimension)) {
            // A further comparison on a dimension extends its stored clause through buildClause,
            // joined by the parent operator.
            String clause = buildClause(this.dimensionClauses.get(dimension), comparisonOperator, comparisonExpression, parentBooleanOperator);

            // The comparison's own text is moved into searchClause before the combined clause is
            // checked.
            if (!ConfigUtil.isNullOrEmpty(this.pendingClause.toString())) {
              searchClause.append(this.pendingClause.toString());
              this.pendingClause = new StringBuilder();
            }

            // An empty combined clause drops every condition stored for this dimension and marks
            // the comparison unsupported.
            if (ConfigUtil.isNullOrEmpty(clause)) {
              this.dimensionClauses.remove(dimension);
              supported = false;
            } else {
              this.dimensionClauses.put(dimension, clause);
              supported = true;
            }
          } else {

            // First comparison on this dimension: with no previous clause, buildClause returns
            // just the operator and the quoted value, such as MATCH 'home'.
            String clause = buildClause(null, comparisonOperator, comparisonExpression, parentBooleanOperator);
            if (!ConfigUtil.isNullOrEmpty(this.pendingClause.toString())) {
              searchClause.append(this.pendingClause.toString());
              this.pendingClause = new StringBuilder();
            }

            // An empty clause, from an unsupported operator or LIKE pattern, stores nothing and
            // leaves supported false.
            if (!ConfigUtil.isNullOrEmpty(clause)) {
              this.dimensionClauses.put(dimension, clause);
              supported = true;
            }

          }
        } else if (ConfigUtil.equalsIgnoreCase(columnExpression.getText(), "StartDate")) {
          // Date bounds are recorded with their operator for resolveDateRange. Only '=' counts as
          // handled; outside scorecard projects, a non-equal StartDate or EndDate later makes
          // resolveDateRange throw.
          this.dateFilters.put("StartDate", new FilterValue("StartDate", comparisonExpression.getText(), comparisonOperator, null));
          supported = (comparisonOperator == ComparisonOperator.EQUAL);
        } else if (ConfigUtil.equalsIgnoreCase(columnExpression.getText(), "EndDate")) {
          this.dateFilters.put("EndDate", new FilterValue("EndDate", comparisonExpression.getText(), comparisonOperator, null));
          supported = (comparisonOperator == ComparisonOperator.EQUAL);
        } else if (ConfigUtil.equalsIgnoreCase(columnExpression.getText(), "DateRangeId")) {
          this.dateFilters.put("DateRangeId", new FilterValue("DateRangeId", comparisonExpression.getText(), comparisonOperator, null));
          supported = (comparisonOperator == ComparisonOperator.EQUAL);
        } else if (comparisonOperator == ComparisonOperator.EQUAL) {

          // SegmentId = x becomes the query's segment in buildSegments rather than a URL filter.
          if (ConfigUtil.equalsIgnoreCase(columnExpression.getText(), "SegmentId")) {
            this.segmentId = comparisonExpression.getText();
            supported = true;
          } else if (ConfigUtil.toBoolean(columnExpression.getResolvedColumn().getProperty("isPseudoColumn"), false)
                  && ConfigUtil.toBoolean(columnExpression.getResolvedColumn().getProperty("other:filterable"), false)) {
            // A filterable pseudo column is stored under the resolver's filterKey, without the
            // operator checks of applyOperatorFilter.
            filters.put(columnExpression.filterKey, new FilterValue(columnExpression.getText(), comparisonExpression.getText(), comparisonOperator, columnExpression.getResolvedColumn()));
            supported = true;
          } else {
            supported = applyOperatorFilter(comparisonOperator, columnExpression, comparisonExpression, outer);
          }
        } else if (comparisonOperator == ComparisonOperator.CONTAINS || comparisonOperator == ComparisonOperator.LIKE) {
          supported = applyOperatorFilter(comparisonOperator, columnExpression, comparisonExpression, outer);

        } else if (comparisonOperator == ComparisonOperator.IN) {
          // IN needs a column naming other:inFilterName or other:filtername. The values are sent
          // as one comma-joined EQUAL filter, so IN ('a','b') gives a,b; with a null column,
          // buildUrl puts it in the query string. An empty list is unsupported.
          String filter = ConfigUtil.firstNonEmpty(column.getProperty("other:inFilterName"), column.getProperty("other:filtername"));

          if (ConfigUtil.isNullOrEmpty(filter)) {
            supported = false;
          } else {
            List<String> values = comparisonExpression.getValues();

            if (values != null && values.size() > 0) {
              StringBuilder clause = new StringBuilder();

              for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                  clause.append(",");
                }

                clause.append(values.get(i));
              }

              filters.put(filter, new FilterValue(columnExpression.getText(), clause.toString(), ComparisonOperator.EQUAL, null));
              supported = true;

            } else {
              supported = false;
            }
          }
        }
      }

      // A partial operator queues the PARTIAL marker in place of the predicate. Any other
      // unsupported comparison, including one that falls through every operator branch above (such
      // as > on a metric), is queued as it is.
      if (partialOperators) {
        this.clientFilters.add(new ClientFilter(FilterMarkers.PARTIAL, ClauseKind.Where));
      } else if (!supported) {
        this.clientFilters.add(new ClientFilter(predicate, ClauseKind.Where));
      }
    }
    return supported;
  }

  /**
   * Turns one comparison into search-clause text such as MATCH 'x', joins it to previous with the
   * parent operator, and appends the bare comparison to pendingClause. Returns an empty string for
   * operators other than =, <>, LIKE and IN, and for LIKE patterns it cannot map.
   */
  private String buildClause(String previous, ComparisonOperator comparisonOperator, ResolvedExpression comparisonExpression, LogicalOperator parentBooleanOperator) {

    StringBuilder clause = new StringBuilder();
    String operator;
    String value = comparisonExpression.getText();

    if (comparisonOperator.equals(ComparisonOperator.EQUAL)) {
      operator = "MATCH";
    } else if (comparisonOperator.equals(ComparisonOperator.NOT_EQUAL)) {
      operator = "NOT MATCH";
    } else if (comparisonOperator.equals(ComparisonOperator.LIKE)) {

      // A LIKE pattern maps only when the remaining text has no wildcard or bracket characters:
      // '%ab' gives ENDS-WITH 'ab' and 'ab%' gives BEGINS-WITH 'ab'. For '%ab%' the first two
      // tests fail because the stripped text still holds a %, so it reaches CONTAINS 'ab'.
      // Patterns such as 'a%b' or 'a_b' return empty.
      if (value.startsWith("%") && !containsSpecialChars(value.substring(1, value.length()))) {
        operator = "ENDS-WITH";
        value = value.substring(1, value.length());
      } else if (value.endsWith("%") && !containsSpecialChars(value.substring(0, value.length() - 1))) {
        operator = "BEGINS-WITH";
        value = value.substring(0, value.length() - 1);
      } else if (value.startsWith("%") && value.endsWith("%") && !containsSpecialChars(value.substring(1, value.length() - 1))) {
        operator = "CONTAINS";
        value = value.substring(1, value.length() - 1);
      } else {
        return "";
      }
    } else if (comparisonOperator.equals(ComparisonOperator.IN)) {

      // IN ignores previous and the parent operator: ('a','b') gives MATCH 'a' OR MATCH 'b', which
      // is stored both as pending text and as the result, replacing the dimension's clause.
      List<String> values = comparisonExpression.getValues();
      for (int i = 0; i < values.size(); i++) {
        clause.append("MATCH '").append(values.get(i)).append("'");
        if (!(i == values.size() - 1)) {
          clause.append(" OR ");
        }
      }
      this.pendingClause.append(clause.toString());
      return clause.toString();
    } else {
      return "";
    }
    // pendingClause gets the comparison alone, without previous, because searchClause takes its
    // operators from the tree itself.
    this.pendingClause.append(operator).append(" ").append("'").append(value).append("'");

    // Under AND the pair is parenthesised, as in (MATCH 'a' AND NOT MATCH 'b'); under OR it is
    // not. With a previous clause and any other parent operator, nothing is appended, and the
    // empty result makes applyPredicate drop the dimension's clause.
    if (ConfigUtil.isNullOrEmpty(previous)) {
      clause.append(operator).append(" ").append("'").append(value).append("'");
    } else if (parentBooleanOperator.equals(LogicalOperator.And)) {
      clause.append("(");
      clause.append(previous).append(" ");
      clause.append(parentBooleanOperator.toString()).append(" ");
      clause.append(operator).append(" ").append("'").append(value).append("'");
      clause.append(")");
    } else if (parentBooleanOperator.equals(LogicalOperator.Or)) {
      clause.append(previous).append(" ");
      clause.append(parentBooleanOperator.toString()).append(" ");
      clause.append(operator).append(" ").append("'").append(value).append("'");
    }

    return clause.toString();

  }

  private boolean containsSpecialChars(String string) {

    // True if the text holds % or _ or a bracket or caret, any of which makes buildClause refuse
    // the LIKE pattern.
    return ConfigUtil.contains(string, "[", true) ||
            ConfigUtil.contains(string, "]", true) ||
            ConfigUtil.contains(string, "^", true) ||
            ConfigUtil.contains(string, "_", false) ||
            ConfigUtil.contains(string, "%", false);
  }

  @Override
  public void buildQuery() throws DriverException {

    // Without enhanced SQL, this method runs the whole pipeline itself and refuses every clause
    // the API cannot take. The WHERE clause comes first, and an unsupported predicate throws
    // inside applyFilter; HAVING, LIMIT, joins, GROUP BY, ORDER BY and UNION follow.
    if (enhancedSqlSupported) {

      // buildSegments reads dateFilters and segmentId, so it has to follow filter handling.
      super.buildQuery();

      // Builds the current list of segments based on the date filters and segment Ids
      buildSegments();
    } else {

      loadMetadata();

      if (statement.getWhere() != null) {
        ArrayList<FilterValue> replacements = new ArrayList<FilterValue>();
        applyFilter(statement.getWhere(), replacements, false);
      }

      if (((QueryStatement) statement).getHavingClause() != null) {
        throw DriverErrors.create(393220, ErrorCategory.SQL,
                "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.");
      }
      if (((QueryStatement) statement).getLimitClause() != null) {
        throw DriverErrors.create(393220, ErrorCategory.SQL,
                "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.");
      }
      if (((QueryStatement) statement).getJoins().size() > 0) {
        throw DriverErrors.create(393220, ErrorCategory.SQL,
                "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.");
      }
      if (((QueryStatement) statement).getGroupByItems().size() > 0) {
        throw DriverErrors.create(393220, ErrorCategory.SQL,
                "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.");
      }
      if (((QueryStatement) statement).getOrderByItems().size() > 0) {
        throw DriverErrors.create(393220, ErrorCategory.SQL,
                "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.");
      }

      if (((SelectQuery) statement).getUnion() != null) {
        throw DriverErrors.create(393220, ErrorCategory.SQL,
                "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.");
      }

      // Segments come before prepareRequest, and both come after the WHERE clause, because they
      // read the date filters and segment id it set.
      buildSegments();
      prepareRequest();
    }
  }

  public void setCompanyId(String value) {
    this.companyId = value;
  }

  public void setRsid(String value) {
    this.rsid = value;
  }

  public void setLimit(String value) {

    this.limit = value;
  }

  public void setReportMode(boolean value) {
    this.reportMode = value;
  }

  /**
   * Returns the live table, so callers see later additions and can change it.
   */
  public Hashtable<String, ReportDimension> getDimensions() {
    return this.dimensions;
  }

  /**
   * Produces the report range as 'start/end' text. Scorecard projects take it from a DateRangeId
   * through DateRangeResolver. Other projects use the StartDate/EndDate filters, then
   * dateRangeOverride, then dateRangeDefault, then the last two months.
   */
  public String resolveDateRange() throws DriverException {

    String dateRangeId;

    if (ConfigUtil.equalsIgnoreCase(this.tableInfo.getOption("other:projectType"), "mobileScorecard")) {
      // A DateRangeId filter has to be one of the column's other:values; with no filter, the first
      // listed value is used.
      ColumnInfo dateFilter = this.metadata.getColumn("DateRangeId");

      if (this.dateFilters.containsKey("DateRangeId")) {
        dateRangeId = this.dateFilters.get("DateRangeId").getValue();
        ReportQuery.validateAllowedValue(dateRangeId, dateFilter.getProperty("other:values"), "DateRangeId");
      } else {
        dateRangeId = ConfigUtil.split(dateFilter.getProperty("other:values"), ",")[0];
      }

      this.resolvedValues.put("DateRangeId", dateRangeId);

      return DateRangeResolver.resolve(this.suiteInfo, this.rsid, dateRangeId);
    } else if ((this.dateFilters.containsKey("StartDate")
            && this.dateFilters.get("StartDate").getOperator() != ComparisonOperator.EQUAL) ||
            (this.dateFilters.containsKey("EndDate")
                    && this.dateFilters.get("EndDate").getOperator() != ComparisonOperator.EQUAL)) {
      // Checked before any date is parsed: StartDate and EndDate accept only '='.
      throw DriverErrors.create(393220, ErrorCategory.SQL,
              "Invalid Comparison operator provided. StartDate and EndDate fields support only the Equal (=) operator.");
    } else {

      if (this.dateFilters.containsKey("StartDate")
              && this.dateFilters.containsKey("EndDate")) {
        // The range end is exclusive, so EndDate is moved on one day to keep that day in range.
        // With StartDate equal to EndDate this yields a one-day range that formatDateRange
        // accepts.
        DateTimeValue endDate = DateTimeValue.parse(this.dateFilters.get("EndDate").getValue(), false, true);
        endDate.addDays(1);
        return ReportQuery.formatDateRange(
                DateTimeValue.parse(this.dateFilters.get("StartDate").getValue(), false, true),
                endDate);
      } else if (this.dateFilters.containsKey("StartDate")) {
        // With only StartDate, the range runs through today: today's date, parsed without its time
        // of day, plus one day.
        DateTimeValue endDate = DateTimeValue.parse(DateTimeValue.now().format("yyyy-MM-dd"), false, true);
        endDate.addDays(1);
        return ReportQuery.formatDateRange(
                DateTimeValue.parse(this.dateFilters.get("StartDate").getValue(), false, true),
                endDate);
      } else if (this.dateFilters.containsKey("EndDate")) {
        // With only EndDate, the range starts two months before it.
        DateTimeValue startDate = DateTimeValue.parse(this.dateFilters.get("EndDate").getValue(), false, true);
        startDate.addMonths(-2);
        DateTimeValue endDate = DateTimeValue.parse(this.dateFilters.get("EndDate").getValue(), false, true);
        endDate.addDays(1);
        return ReportQuery.formatDateRange(startDate, endDate);
      } else if (!ConfigUtil.isNullOrEmpty(this.dateRangeOverride)) {
        return this.dateRangeOverride;
      } else if (!ConfigUtil.isNullOrEmpty(this.dateRangeDefault)) {
        return this.dateRangeDefault;
      } else {
        // No date filters given: the range ends at the current date
        DateTimeValue startDate = DateTimeValue.now();
        startDate.addMonths(-2);

        // Here now() is used with its time of day and no extra day.
        return ReportQuery.formatDateRange(startDate, DateTimeValue.now());
      }
    }
  }

  /**
   * endDate is exclusive, so the start must not fall after the day before it. If start equals end,
   * lastValidDate is one day before the start and the range is rejected; an end one day after the
   * start passes.
   */
  public static String formatDateRange(DateTimeValue startDate, DateTimeValue endDate) throws DriverException {
    DateTimeValue lastValidDate = (DateTimeValue) endDate.clone();
    lastValidDate.addDays(-1);

    if (startDate.getTicks() > lastValidDate.getTicks()) {
      throw DriverErrors.create(393220, ErrorCategory.SQL,
              "Invalid date range provided. StartDate cannot be bigger than EndDate. Please provide a valid date range");
    }

    return startDate.format("yyyy-MM-dd'T'HH:mm:ss.fff") + "/" + endDate.format("yyyy-MM-dd'T'HH:mm:ss.fff");
  }

  /**
   * Rebuilds reportSegments and records the values used in resolvedValues. The resolved date range
   * comes first, then each id from other:projectSegmentIds in scorecard projects, then the query's
   * segment, if any.
   */
  public void buildSegments() throws DriverException {
    this.reportSegments = new ArrayList<>();

    GlobalFilterDataContainer dateRangeSegment = new GlobalFilterDataContainer();
    String dateRange = resolveDateRange();
    dateRangeSegment.setDateRange(dateRange);
    dateRangeSegment.setType("dateRange");
    this.reportSegments.add(dateRangeSegment);

    // Expects start and end separated by '/', as formatDateRange produces.
    String[] dateRangeParts = ConfigUtil.split(dateRange, "/");
    String startDateStr, endDateStr;

    startDateStr = this.dateFilters.containsKey("StartDate") ? this.dateFilters.get("StartDate").getValue() : null;
    endDateStr = this.dateFilters.containsKey("EndDate") ? this.dateFilters.get("EndDate").getValue() : null;

    // A bound given as a filter is recorded with the filter's own text; only missing bounds fall
    // back to the normalized range parts.
    this.resolvedValues.put("StartDate", ConfigUtil.valueOrDefault(startDateStr, DateTimeValue.normalize(dateRangeParts[0])));
    this.resolvedValues.put("EndDate", ConfigUtil.valueOrDefault(endDateStr, DateTimeValue.normalize(dateRangeParts[1])));

    boolean isScorecardProject = ConfigUtil.equalsIgnoreCase(this.tableInfo.getOption("other:projectType"), "mobileScorecard");
    if (isScorecardProject) {
      GlobalFilterDataContainer segment;

      for (String segmentId : ConfigUtil.splitValues(this.tableInfo.getOption("other:projectSegmentIds"), true, ",")) {
        segment = new GlobalFilterDataContainer();
        segment.setType("segment");
        segment.setSegmentId(segmentId);
        this.reportSegments.add(segment);
      }
    }

    ColumnInfo segmentIdParameter = null;
    // A report without a SegmentId column throws from getColumn. The error is swallowed so
    // segmentIdParameter stays null and no default applies.
    try {
      segmentIdParameter = this.metadata.getColumn("SegmentId");
    } catch (DriverException ex) {
      // Ignore error.
    }

    // A segment from the WHERE clause wins. Otherwise, non-scorecard reports use the column's
    // other:defaultValue and scorecards use the first allowed value, unless that value is
    // NO_FILTER_SEGMENT_OPTION, in which case no segment is added.
    if (segmentIdParameter != null && ConfigUtil.isNullOrEmpty(this.segmentId)) {
      if (!isScorecardProject) {
        this.segmentId = segmentIdParameter.getProperty("other:defaultValue");
      } else {
        String defaultSegmentId = ConfigUtil.split(segmentIdParameter.getProperty("other:values"), ",")[0];
        if (!ConfigUtil.equalsIgnoreCase(defaultSegmentId, "NO_FILTER_SEGMENT_OPTION")) {
          this.segmentId = defaultSegmentId;
        }
      }
    }

    if (!ConfigUtil.isNullOrEmpty(this.segmentId)) {

      // Only scorecard projects check the id against the column's allowed values.
      if (segmentIdParameter != null && isScorecardProject) {
        ReportQuery.validateAllowedValue(this.segmentId, segmentIdParameter.getProperty("other:values"), "SegmentId");
      }

      GlobalFilterDataContainer segment = new GlobalFilterDataContainer();

      segment.setType("segment");
      segment.setSegmentId(this.segmentId);
      this.reportSegments.add(segment);
      this.resolvedValues.put("SegmentId", this.segmentId);
    }
  }

  public Hashtable getResolvedValues() {
    return resolvedValues;
  }

  public ArrayList<GlobalFilterDataContainer> getReportSegments() {
    return reportSegments;
  }

  public ArrayList<ReportMetric> getMetrics() {
    if (this.metrics == null) {
      return new ArrayList<ReportMetric>();
    }

    return this.metrics;
  }

  /**
   * Fills the shared queryParams for one request; rsid and limit must be set first, because
   * Hashtable rejects null values. The search clause is the combined searchClause when an OR on
   * the single report dimension was handled, else the clause stored for segmentDimension.
   * Otherwise the key is removed so that a clause from an earlier call does not remain.
   */
  public Hashtable<String, String> getJsonParameters(String segmentDimension) {
    this.queryParams.put("/JSON/rsid", rsid);
    this.queryParams.put("/JSON/settings/limit", this.limit);

    if (this.useSearchClause && this.dimensions.size() == 1) {
      this.queryParams.put("/JSON/search/clause", this.searchClause.toString());

    } else if (this.dimensionClauses.containsKey(segmentDimension.toLowerCase())) {
      this.queryParams.put("/JSON/search/clause", this.dimensionClauses.get(segmentDimension.toLowerCase()));

    } else {
      this.queryParams.remove("/JSON/search/clause");
    }

    return queryParams;
  }

  public void setExpansion(String expansion) {
    this.expansion = expansion;
  }

  public boolean isPrefixedValues() {
    return this.prefixedValues;
  }

  public ArrayList<String> getDimensionNames() {
    return dimensionNames;
  }

  public void setEnhancedSqlSupported(boolean enhancedSqlSupported) {
    this.enhancedSqlSupported = enhancedSqlSupported;
  }

  public void setDateRangeOverride(String dateRangeOverride) {
    this.dateRangeOverride = dateRangeOverride;
  }

  public void setSuiteInfo(ReportSuiteInfo suiteInfo) {
    this.suiteInfo = suiteInfo;
  }

  /**
   * Maps a table name to URL templates whose {name} placeholders QueryHelper.resolvePath fills
   * from path parameters. Where two templates are listed, the single-item form comes first and the
   * collection form second; an unknown name is used as the path itself.
   */
  private String[] getEndpointPaths(String model) throws DriverException {

    if (model.equalsIgnoreCase("metrics")) {
      return new String[]{
              "api/{globalCompanyId}/metrics/{id}",
              "api/{globalCompanyId}/metrics"
      };
    } else if (model.equalsIgnoreCase("calculatedmetrics")) {
      return new String[]{
              "api/{globalCompanyId}/calculatedmetrics/{id}",
              "api/{globalCompanyId}/calculatedmetrics"
      };
    } else if (model.equalsIgnoreCase("collectionsuites")) {
      return new String[]{
              "api/{globalCompanyId}/collections/suites/{rsid}",
              "api/{globalCompanyId}/collections/suites"
      };
    } else if (model.equalsIgnoreCase("dimensions")) {
      return new String[]{
              "api/{globalCompanyId}/dimensions/{id}",
              "api/{globalCompanyId}/dimensions"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "Segments")) {
      return new String[]{
              "api/{globalCompanyId}/segments/{id}",
              "api/{globalCompanyId}/segments"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "DateRanges")) {
      return new String[]{
              "api/{globalCompanyId}/dateranges?includeType=templates&limit=1000"
      };
    } else if (model.equalsIgnoreCase("users")) {
      return new String[]{
              "api/{globalCompanyId}/users"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "Annotations")) {
      return new String[]{
              "api/{globalCompanyId}/annotations/{id}",
              "api/{globalCompanyId}/annotations"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "Tags")) {
      return new String[]{
              "api/{globalCompanyId}/componentmetadata/tags"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "TagDetails")) {
      return new String[]{
              "api/{globalCompanyId}/componentmetadata/tags/{tagid}"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "Shares")) {
      return new String[]{
              "api/{globalCompanyId}/componentmetadata/shares/{id}",
              "api/{globalCompanyId}/componentmetadata/shares"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "ReportSuiteTimezones")) {
      return new String[]{
              "api/{globalCompanyId}/report_suites/timezones"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "CloudExportAccounts")) {
      return new String[]{
              "api/{globalCompanyId}/export_locations/analytics/exportlocations/account/{id}",
              "api/{globalCompanyId}/export_locations/analytics/exportlocations/account"
      };
    } else if (ConfigUtil.equalsIgnoreCase(model, "CloudExportLocations")) {
      return new String[]{
              "api/{globalCompanyId}/export_locations/analytics/exportlocations/location/{id}",
              "api/{globalCompanyId}/export_locations/analytics/exportlocations/location"
      };
    } else if (model.equalsIgnoreCase("report")) {
      return new String[]{
              "api/{globalCompanyId}/reports"
      };
    } else {
      return new String[]{
              model
      };
    }
  }

  public void setDateRangeDefault(String value) {
    this.dateRangeDefault = value;
  }

  /**
   * Passes when allowedValues is empty, or when any of its comma-separated entries matches the
   * value under ConfigUtil.equalsIgnoreCase, so 'b' passes against 'a,B,c'. Otherwise it throws
   * error 393220 naming the value, the column and the allowed list.
   */
  public static void validateAllowedValue(String value, String allowedValues, String columnName)
          throws DriverException {
    if (ConfigUtil.isNullOrEmpty(allowedValues)) {
      return;
    }

    String[] toks = ConfigUtil.split(allowedValues, ",");

    for (String allowedValue : toks) {
      if (ConfigUtil.equalsIgnoreCase(allowedValue, value)) {
        return;
      }
    }

    throw DriverErrors.create(393220,
            ErrorCategory.SQL,
            "The value '{0}' is not valid for column '{1}'. Allowed values: '{2}'.",
            value,
            columnName,
            allowedValues
    );
  }

}
