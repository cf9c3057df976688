/*
 * Describes the columns of one report table to a ColumnWriter, with one save per column. execute
 * picks the source. A table backed by an .rsd script gets its own columns, except pseudo-columns.
 * A universal report gets every dimension and metric from the loaded metadata plus three system
 * columns. A custom-report listing fetches project metadata with this builder passed along, and
 * accept then writes the columns of the report whose id matches the table's reportId. All column
 * names pass through one usedNames set, and accept relies on the lookups that execute loads.
 */
package BelmeVan;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class ReportColumnBuilder implements ReportMetadataSource, ReportSource
{
  /**
   * Never cleared and shared by every write method, so ConfigUtil.uniqueName sees every name this
   * instance has already used, even across later execute calls.
   */
  private final HashSet<String> usedNames = new HashSet<String>();
  private ColumnWriter columnWriter;
  private MetadataLookup metricLookup;
  private MetadataLookup dimensionLookup;
  private ArrayList<String> dimensionIds;
  private TableDefinition table;
  private String reportId;
  private boolean useSimpleNames;

  @Override
  public void execute(ReportRequest request, ReportSession session,
      ReportProvider provider) throws ReportException
  {
    columnWriter = provider.getColumnWriter();
    // A blank tablename option means there is nothing to describe, so no column is written.
    String tableName = columnWriter.getOption("tablename");
    if (ConfigUtil.isBlank(tableName))
      return;
    table = SettingsParser.parse(request, tableName, true);
    reportId = table.getProperty("other:reportId");
    // When UseSimpleNames is set (false by default), each write method passes the column name
    // through ConfigUtil.simplifyName before making it unique.
    useSimpleNames = request.getBoolean("UseSimpleNames", false);
    if (SettingsParser.getScript(request, tableName + ".rsd") != null)
    {
      // a table of the schema catalog or Location: the attr columns of its script
      for (ScriptParameter column : table.getColumns())
        if (!ConfigUtil.toBoolean(column.getProperty("isPseudoColumn"), false))
          writeColumn(column.getColumnName(), table.getName(), column.getDescription(), column.getDataType(), null);
      return;
    }

    // The dimension, metric and date-range id lookups are loaded before either branch below,
    // because writeAllColumns and the accept path both read them.
    MetricsLoader loader = new MetricsLoader(columnWriter);
    dimensionLookup = loader.getDimensions();
    metricLookup = loader.getMetrics();
    dimensionIds = loader.getDateRangeDimensionIds();

    if (AnalyticsRequests.isUniversalReport(table))
    {
      writeAllColumns();
    }
    else if (AnalyticsRequests.isListCustomReports(request))
    {
      try
      {
        String projectId = table.getProperty("other:projectId");
        String projectType = table.getProperty("other:projectType");
        // This builder is passed to the fetcher, and accept ignores any report whose id differs
        // from reportId.
        new ProjectMetadataFetcher(projectId, projectType,
            provider, this).fetch();
      }
      catch (ReportException e)
      {
        // If the error message equals 401, 403 or 404, the error is rethrown as a non-retryable
        // metadata error; any other failure is rethrown as a metadata error without that flag.
        String msg = ReportErrorFactory.messageOf(e);
        if (ConfigUtil.equalsText(msg, "401") ||
            ConfigUtil.equalsText(msg, "403") ||
            ConfigUtil.equalsText(msg, "404"))
        {
          throw ReportErrorFactory.create(e,
              ErrorCategory.METADATA, 0).setRetryable(false);
        }
        throw ReportErrorFactory.create(e, ErrorCategory.METADATA, 0);
      }
    }
  }

  /**
   * Dimensions are written first, with variables/daterangeday replaced by a DATE-typed Date column
   * marked as default. Then every metric is written, with only "occurrences" marked as default.
   * Last come StartDate, EndDate and SegmentId, in that order.
   */
  private void writeAllColumns() throws ReportException
  {
    String tableName = table.getName();

    for(MetadataField field : dimensionLookup)
    {
      if (isDateRangeDay(field.getAttribute("id")))
        writeDateDimension(tableName);
      else
        writeDimension(field, tableName, false);
    }

    for(MetadataField field : metricLookup)
    {
      boolean isDefault = ConfigUtil.equalsText(
          field.getAttribute("name"), "occurrences");
      writeMetric(field, tableName, null, isDefault);
    }

    writeStartDate(tableName);
    writeEndDate(tableName);
    writeSegmentId(tableName);
  }

  @Override
  public void accept(ReportDefinition report)
      throws ReportException
  {
    // Any report other than the one named by the table's other:reportId is ignored. A report that
    // is not a MetricReportDefinition is treated as a DimensionReportDefinition.
    if (!ConfigUtil.sameValue(report.getId(), reportId))
      return;

    if (report instanceof MetricReportDefinition)
      writeMetrics((MetricReportDefinition)report);
    else
      writeSegmentReport((DimensionReportDefinition)report);
  }

  private void writeMetrics(MetricReportDefinition report)
      throws ReportException
  {
    // Each filter metric is written as a default metric together with its API column id.
    for (ReportMetric metric : report.getFilters())
    {
      writeMetric(metricLookup.lookup(metric.getId()),
          table.getName(), metric.getApiColumnId(), true);
    }

    // aggregate all the column values by dimension id into a comma separated string
    Hashtable builders = new Hashtable();

    // For example, columns (d1, "a"), (d1, "b") and (d2, "c") build "a,b" for d1 and "c" for d2.
    // The first column seen for an id creates the builder that later columns append to.
    for(ReportDimension item : report.getColumns())
    {
      StringBuilder builder = new StringBuilder();
      if (builders.containsKey(item.getDimensionId()))
        builder = (StringBuilder)builders.get(item.getDimensionId());
      else
        builders.put(item.getDimensionId(), builder);

      builder.append(builder.length() == 0 ? "" : ",").append(item.getValue());
    }

    // write one column per dimension id
    for(ReportDimension item : report.getColumns())
    {
      // Each id is removed once it is written, so later columns with the same id are skipped. The
      // first column's name, sort order and sort column id stand for that id.
      if (builders.containsKey(item.getDimensionId()))
      {
        String values = ((StringBuilder)builders.get(
            item.getDimensionId())).toString();

        MetadataField field = dimensionLookup.lookup(item.getDimensionId());
        writeDimensionColumn(item.getName(), table.getName(),
            field == null ? null : field.getAttribute("description"), Types.VARCHAR,
            false, item.getDimensionId(), values, item.getSortOrder(),
            item.getSortColumnId(), field == null ? null : field.getAttribute("standardComponent"));

        builders.remove(item.getDimensionId());
      }
    }
  }

  private void writeSegmentReport(DimensionReportDefinition report)
      throws ReportException
  {
    for(ReportMetric metric : report.getMetrics())
    {
      writeMetric(metricLookup.lookup(metric.getId()),
          table.getName(), metric.getApiColumnId(), true);
    }

    for(ReportDimension item : report.getColumns())
    {
      MetadataField field = dimensionLookup.lookup(item.getDimensionId());
      // Date-range dimensions are skipped here and written from dimensionIds below.
      if (ConfigUtil.startsWith(item.getDimensionId(), "variables/daterange"))
        continue; // handled below

      writeDimensionColumn(item.getName(), table.getName(),
          field == null ? null : field.getAttribute("description"), Types.VARCHAR, false,
          item.getDimensionId(), "r", null, null, field == null ? null : field.getAttribute("standardComponent"));
    }

    // Every date-range dimension id from the loader is written with the value "r", and only
    // variables/daterangeday is flagged as the default dimension.
    for(String dimensionId : dimensionIds)
    {
      MetadataField field = dimensionLookup.lookup(dimensionId);
      boolean isDefault = ConfigUtil.equalsText(
          field.getAttribute("id"), "variables/daterangeday");

      writeDimensionWithValue(field, table.getName(), isDefault, "r");
    }

    // The report's date ranges, joined with commas, and its segment become the other:values of the
    // DateRangeId and SegmentId columns.
    writeColumn("DateRangeId", table.getName(), "The date range applied to the report.",
        Types.VARCHAR, ConfigUtil.join(",", report.getDateRanges()));

    writeColumn("SegmentId", table.getName(), "The segment applied to the report.",
        Types.VARCHAR, report.getSegment().toString());
  }

  private void writeStartDate(String tableName) throws ReportException
  {
    String description = "Specifies the beginning of the reporting period.";
    writeSystemColumn("StartDate", tableName, description, Types.TIMESTAMP);
  }

  private void writeEndDate(String tableName) throws ReportException
  {
    String description = "Specifies the end of the reporting period.";
    writeSystemColumn("EndDate", tableName, description, Types.TIMESTAMP);
  }

  private void writeSegmentId(String tableName) throws ReportException
  {
    String description = "Specifies the ID of a predefined or custom segment " +
        "to filter the report data.";

    writeSystemColumn("SegmentId", tableName, description, Types.VARCHAR);
  }

  /**
   * System columns carry no other:values.
   */
  private void writeSystemColumn(String columnName, String tableName,
      String description, int dataType) throws ReportException
  {
    writeColumn(columnName, tableName, description, dataType, null);
  }

  private void writeColumn(String columnName, String tableName,
      String description, int dataType, String values) throws ReportException
  {
    String simpleName = useSimpleNames ? ConfigUtil.simplifyName(columnName) : columnName;
    columnWriter.set("TableName", tableName);
    columnWriter.set("ColumnName", ConfigUtil.uniqueName(usedNames, simpleName, true));
    columnWriter.set("Description", description);
    columnWriter.set("SystemDataType", DataTypeMapper.toSystemDataType(dataType));
    columnWriter.set("IsReadOnly", "true");
    columnWriter.set("IsStandardColumn", "true");
    columnWriter.set("other:values", values);

    columnWriter.save();
  }

  private void writeDateDimension(String tableName) throws ReportException
  {
    String description = "The 'Date' dimension.";
    // The Date column is always marked as the default dimension and as a standard column.
    writeDimensionColumn("Date", tableName, description, Types.DATE, true,
        "variables/daterangeday", null, null, null, "true");
  }

  private void writeMetric(MetadataField field, String tableName,
      String columnApiId, boolean isDefaultMetric) throws ReportException
  {
    // A null field, from an id the lookup did not know, writes no column.
    if (field != null)
    {
      writeMetricColumn(field.getAttribute("name"), tableName,
      field.getAttribute("description"), toDataType(field.getAttribute("type")),
      field.getAttribute("precision"), field.getAttribute("id"), columnApiId,
      isDefaultMetric, field.getAttribute("standardComponent"));
    }
  }

  private void writeDimension(MetadataField field, String tableName, boolean isDefault)
      throws ReportException
  {
    writeDimensionWithValue(field, tableName, isDefault, null);
  }

  private void writeDimensionWithValue(MetadataField field, String tableName,
      boolean isDefault, String value) throws ReportException
  {
    if (field != null)
    {
      writeDimensionColumn(field.getAttribute("name"), tableName,
          field.getAttribute("description"), Types.VARCHAR, isDefault, field.getAttribute("id"),
          value, null, null, field.getAttribute("standardComponent"));
    }
  }

  private void writeDimensionColumn(String columnName, String tableName,
      String description, int dataType, boolean isDefault, String id,
      String values, String sortOrder, String sortColumnId,
      String standardComponent) throws ReportException
  {
    String simpleName = useSimpleNames ? ConfigUtil.simplifyName(columnName) : columnName;
    // The dimension name comes from the id through ConfigUtil.dimensionName. It fills
    // other:dimensionname and, when the description is empty, the fallback text "The '<name>'
    // dimension."
    String name = ConfigUtil.dimensionName(id);
    columnWriter.set("TableName", tableName);
    columnWriter.set("ColumnName", ConfigUtil.uniqueName(usedNames, simpleName, true));
    columnWriter.set("Description", ConfigUtil.defaultIfEmpty(description,
        ConfigUtil.format("The '{0}' dimension.", name)));
    columnWriter.set("SystemDataType", DataTypeMapper.toSystemDataType(dataType));
    columnWriter.set("other:isdimension", "true");
    columnWriter.set("other:dimensionname", name);
    columnWriter.set("other:isdefaultdimension", ConfigUtil.booleanString(isDefault));
    columnWriter.set("other:OLAPType", "DimensionAttribute");
    columnWriter.set("other:breakdonwids", values);
    columnWriter.set("other:sortorder", sortOrder);
    columnWriter.set("other:sortcolumnid", sortColumnId);

    columnWriter.set("IsReadOnly", "true");
    // IsStandardColumn falls back to "false" when the metadata gives no standardComponent.
    columnWriter.set("IsStandardColumn", ConfigUtil.defaultIfEmpty(standardComponent,"false"));

    columnWriter.save();
  }

  private void writeMetricColumn(String columnName, String tableName,
      String description, String dataType, String precision,
      String id, String columnApiId, boolean isDefault, String standardComponent)
      throws ReportException
  {
    String simpleName = useSimpleNames ? ConfigUtil.simplifyName(columnName) : columnName;
    columnWriter.set("TableName", tableName);
    columnWriter.set("ColumnName", ConfigUtil.uniqueName(usedNames, simpleName, true));
    // dataType is already the text produced by toDataType, so no mapping is needed here.
    columnWriter.set("SystemDataType", dataType);
    // Precision defaults to 18 when the metadata gives none, and the scale is always 6. The
    // fallback description uses the metric id, not its display name.
    columnWriter.set("NumericPrecision", ConfigUtil.defaultIfEmpty(precision, ConfigUtil.intToString(18)));
    columnWriter.set("NumericScale", ConfigUtil.intToString(6));
    columnWriter.set("Description", ConfigUtil.defaultIfEmpty(description,
      ConfigUtil.format("The '{0}' metric.", id)));
    columnWriter.set("other:ismetric", "true");
    columnWriter.set("other:isdefaultmetric", ConfigUtil.booleanString(isDefault));
    columnWriter.set("other:metricname", id);
    columnWriter.set("other:metricapicolumnid", columnApiId);
    columnWriter.set("other:OLAPType", "Measure");
    columnWriter.set("IsReadOnly", "true");
    columnWriter.set("IsStandardColumn", ConfigUtil.defaultIfEmpty(standardComponent,"false"));
    columnWriter.save();
  }

  private boolean isDateRangeDay(String id)
  {
    return ConfigUtil.equalsText("variables/daterangeday", id);
  }

  /**
   * Maps metadata types to writer types: int becomes integer, DECIMAL or CURRENCY becomes decimal,
   * and any other value becomes string.
   */
  private String toDataType(String type)
  {
    if (ConfigUtil.equalsText("int", type))
      return "integer";
    else if (ConfigUtil.equalsText("DECIMAL", type) ||
        ConfigUtil.equalsText("CURRENCY", type))
      return "decimal";
    return "string";
  }
}
