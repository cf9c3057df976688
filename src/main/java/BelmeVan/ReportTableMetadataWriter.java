/*
 * Emits table-metadata rows into a ReportProvider's writer. It writes one fixed row for
 * UniversalReport and one row per entry of the default SchemaCatalog. When the request asks to
 * list custom reports, it also starts a ProjectCollector with this writer, and accept writes one
 * row per report definition it is given. Each row is a series of setValue calls closed by
 * commitRow, so every value set before a commit belongs to that row. execute stores the sink and
 * the simple-name flag that accept reads, so execute must run first.
 */
package BelmeVan;

import java.util.HashSet;

public class ReportTableMetadataWriter implements ReportMetadataSource, ReportSource {
    private ReportProvider metadataSink;
    /**
     * Holds the ConfigUtil.normalizeName forms of the standard table names written so far;
     * uniqueName receives it when it names custom report rows.
     */
    private final HashSet<String> tableNames;
    private boolean useSimpleNames;
    
    public ReportTableMetadataWriter() {
        tableNames = new HashSet<String>();
    }
    
    @Override
    public void execute(ReportRequest request, ReportSession session, ReportProvider metadataSink) throws ReportException {
        this.metadataSink = metadataSink;
        this.useSimpleNames = request.getBoolean("UseSimpleNames", false);
        // The standard rows are written before projects are collected, so their names are already
        // in tableNames when report names are made unique.
        writeUniversalReportTable();
        writeCatalogTables();
        if (AnalyticsRequests.isListCustomReports(request)) {
            ProjectCollector pc = new ProjectCollector(metadataSink, this);
            pc.collectProjects();
        }
    }
    
    private void writeUniversalReportTable() throws ReportException {
        this.tableNames.add(ConfigUtil.normalizeName("UniversalReport"));
        metadataSink.getWriter().setValue("CatalogName", metadataSink.getContext().getCatalog());
        metadataSink.getWriter().setValue("SchemaName", metadataSink.getContext().getSchema());
        metadataSink.getWriter().setValue("TableName", "UniversalReport");
        metadataSink.getWriter().setValue("Description", "Retrieves data for all the available dimensions and metrics.");
        metadataSink.getWriter().setValue("TableType", "VIEW");
        metadataSink.getWriter().setValue("IsInsertable", "false");
        metadataSink.getWriter().setValue("IsUpdateable", "false");
        metadataSink.getWriter().setValue("IsDeletable", "false");
        metadataSink.getWriter().setValue("other:isreport", "true");
        metadataSink.getWriter().setValue("other:isUniversalReport", "true");
        metadataSink.getWriter().setValue("IsStandardTable", "true");
        metadataSink.getWriter().commitRow();
    }
    
    /** Writes the tables of the schema catalog: type, title, description and other attributes as its metadata gives them. */
    private void writeCatalogTables() throws ReportException {
        for (String[] table : SchemaCatalog.getDefault().getMetadata()) {
            metadataSink.getWriter().setValue("CatalogName", metadataSink.getContext().getCatalog());
            metadataSink.getWriter().setValue("SchemaName", metadataSink.getContext().getSchema());
            metadataSink.getWriter().setValue("TableType", table[0]);
            // After the type, the entries come in key/value pairs: title maps to TableName,
            // description to Description, and any other key is written under its own name. For
            // {"VIEW","title","Sessions","description","All sessions"}, i takes the values 1 and
            // 3, and an unpaired trailing element is skipped by the i + 1 < length test.
            for (int i = 1; i + 1 < table.length; i += 2)
                metadataSink.getWriter().setValue(table[i].equals("title") ? "TableName" : table[i].equals("description") ? "Description" : table[i], table[i + 1]);
            this.tableNames.add(ConfigUtil.normalizeName(table[2])); // each begins with its type, then "title" and the name
            metadataSink.getWriter().setValue("IsStandardTable", "true");
            metadataSink.getWriter().commitRow();
        }
    }
    
    @Override
    public void accept(ReportDefinition reportDefinition) throws ReportException {
        metadataSink.getWriter().setValue("CatalogName", metadataSink.getContext().getCatalog());
        metadataSink.getWriter().setValue("SchemaName", metadataSink.getContext().getSchema());
        // With UseSimpleNames the report name is simplified first; uniqueName then chooses a name
        // that does not clash with tableNames.
        String name = (useSimpleNames ? ConfigUtil.toSimpleName(reportDefinition.getName()) : reportDefinition.getName());
        metadataSink.getWriter().setValue("TableName", ConfigUtil.uniqueName(tableNames, name, true));
        metadataSink.getWriter().setValue("TableType", "VIEW");
        metadataSink.getWriter().setValue("IsInsertable", "false");
        metadataSink.getWriter().setValue("IsUpdateable", "false");
        metadataSink.getWriter().setValue("IsDeletable", "false");
        metadataSink.getWriter().setValue("other:isreport", "true");
        metadataSink.getWriter().setValue("other:customReport", "true");
        if (reportDefinition instanceof MetricReportDefinition) {
            MetricReportDefinition metricReportDefinition = (MetricReportDefinition)reportDefinition;
            String dateFilter = "";
            // An explicit date filter wins. Otherwise a preset date range is resolved for the
            // report suite. With neither, the filter stays empty and a message is logged only if a
            // logger exists.
            if (ConfigUtil.isNullOrEmpty(metricReportDefinition.getDateFilter())) {
                if (!ConfigUtil.isNullOrEmpty(metricReportDefinition.getDateRange())) {
                    dateFilter = AnalyticsRequests.getPresetDateRange(metadataSink.getContext(), metricReportDefinition.getReportSuiteId(), metricReportDefinition.getDateRange());
                }
                else if (metadataSink.getContext().getLogger() != null) {
                    metadataSink.getContext().getLogger().log(5, LogCategory.METADATA, ConfigUtil.format("Unable to detect date range for sub-panel: {0}", metricReportDefinition.getReportId()));
                }
            }
            else {
                dateFilter = metricReportDefinition.getDateFilter();
            }
            metadataSink.getWriter().setValue("other:datefilter", dateFilter);
        }
        else {
            // Any definition that is not a MetricReportDefinition is cast to
            // DimensionReportDefinition, so any other subtype throws ClassCastException here.
            DimensionReportDefinition dimensionReportDefinition = (DimensionReportDefinition)reportDefinition;
            metadataSink.getWriter().setValue("other:projectSegmentIds", ConfigUtil.join(",", dimensionReportDefinition.getSegmentIds()));
        }
        metadataSink.getWriter().setValue("other:projectId", reportDefinition.getProjectId());
        metadataSink.getWriter().setValue("other:reportId", reportDefinition.getReportId());
        metadataSink.getWriter().setValue("other:reportrsid", reportDefinition.getReportSuiteId());
        metadataSink.getWriter().setValue("other:projectType", reportDefinition.getProjectType());
        metadataSink.getWriter().setValue("IsStandardTable", "false");
        metadataSink.getWriter().commitRow();
    }
}
