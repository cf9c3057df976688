/*
 * Builds a report schema definition from a table name and comma-separated dimension and metric
 * ids, then writes it to a file, to a caller-supplied stream, or to an output field. execute reads
 * and validates inputs through the ColumnWriter taken from the provider. loadDimensions and
 * loadMetrics resolve each id against metadata queries and fill the two name tables.
 * buildOperation then turns those tables, plus the default date range and segment, into columns
 * and generated text. The private methods read fields that execute assigns first, so they must
 * only run from within execute.
 */
package BelmeVan;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Implements the CreateReport stored procedure
 */
public class CreateReportProcedure implements ReportSource
{
    //--- fields ---

    private final Hashtable dimensionNames = new Hashtable();
    /**
     * Maps each requested metric id, spelled as the caller gave it, to its display name. Like
     * dimensionNames, it is filled during execute and never cleared, so entries from an earlier
     * call on the same instance stay.
     */
    private final Hashtable metricNames = new Hashtable();

    /**
     * Location joined with the table name plus ".rsd". It is checked for an existing file and used
     * as the write target.
     */
    private String reportPath;

    /**
     * Kept so the private methods can run metadata queries and data type size lookups.
     */
    private ReportRequest context;
    private ColumnWriter step;

    private boolean useSimpleNames;
    /**
     * Used as the fallback when the AllowOverride input is absent.
     */
    private boolean allowOverride = false;

    /**
     * Expected as "Start/End". It is an empty string when the parameter is not set, which turns
     * the date filter off.
     */
    private String defaultDateRange;
    private String defaultSegment;

    //--- public methods ---

    @Override
    public void execute(ReportRequest context, ReportSession session,
            ReportProvider provider) throws ReportException
    {
        this.context = context;

        // The writer must be fetched before any input is read, since every later read goes through
        // it.
        this.step = provider.getColumnWriter();

        // Also passed to SettingsParser.generate, so it affects both the table name and the
        // generated text.
        this.useSimpleNames = context.getBooleanProperty("UseSimpleNames", false);

        MetadataField inputSchema = this.step.getInputSchema();

        // Inputs are checked against the schema before any value is read.
        ConfigUtil.validateInputs(this.step.getInputs(), inputSchema, false);

        // get input values
        String targetTable = this.useSimpleNames ?
                ConfigUtil.toSimpleName(this.step.getInputValue("tablename")) :
                ConfigUtil.toTableName(this.step.getInputValue("tablename"), false, true);

        // May be null; it is only consulted when writeToFile is false.
        OutputStream stream = (OutputStream)this.step.getObject(
                "stream:FileStream");
        // Defaults to true when the input is missing or empty.
        boolean writeToFile = ConfigUtil.toBoolean(this.step.getInputValue("writeToFile"), true);

        // compute paths
        String location = context.getProperty("location");
        // Computed even when location is empty; emptiness only fails below, and only for file
        // output.
        this.reportPath = ConfigUtil.combinePath(location, targetTable + ".rsd");

        // Determine override
        this.allowOverride = ConfigUtil.toBoolean(this.step.getInputs().getValue("AllowOverride"), this.allowOverride);

        // Determine default properties
        this.defaultDateRange = ConfigUtil.valueOrDefault(this.step.getParameters().getValue("DefaultDateRage"), "");
        // Both defaults come from parameters, while AllowOverride comes from inputs.
        this.defaultSegment = ConfigUtil.valueOrDefault(this.step.getParameters().getValue("DefaultSegment"), "");

        if (writeToFile)
        {
            // An empty location is allowed when the definition goes to a stream or to FileData.
            if (ConfigUtil.isNullOrEmpty(location))
            {
                throw ReportErrorFactory.create(327683,
                        "The connection property 'Location' needs to be set when using the " +
                        "'CreateReport stored procedure'",
                        new Object[0]);
            }

            // An existing file is only overwritten when AllowOverride is true.
            if (!this.allowOverride && ConfigUtil.fileExists(this.reportPath))
            {
                throw ReportErrorFactory.createForCategory(393220,
                    ErrorCategory.DATA_SOURCE,
                    "The file '{0}' already exists. To override the file " +
                    "set the 'AllowOverride' input to true.",
                    this.reportPath);
            }

            // The access check runs before metadata loading and generation, so a denied call does
            // no further work.
            context.checkAccess("diskio", "CreateReport");
        }

        // Load definitions
        String[] inputDimensions = ConfigUtil.split(
                this.step.getInputValue("dimensionids"), ",");

        // Ids are kept exactly as split; they are not trimmed or lower-cased here.
        String[] inputMetrics = ConfigUtil.split(
                this.step.getInputValue("metricids"), ",");

        //Verify dimensions and metrics exist and set names
        loadDimensions(inputDimensions);

        // Each loader throws on the first unknown id, so nothing is written for a partly valid
        // request.
        loadMetrics(inputMetrics);

        // Create table

        String reportDefinition;

        try
        {
            // IOException from generation is rethrown as a ReportException through the factory.
            reportDefinition = buildOperation(targetTable);
        }
        catch (IOException e)
        {
            throw ReportErrorFactory.wrap(e);
        }

        // output table

        if (writeToFile)
        {
            SchemaWriter.write(this.step, reportDefinition, this.reportPath, 2, false);
            // The written path is echoed back so the caller can find the file.
            this.step.setOutput("SchemaFile", this.reportPath);
        }
        else
        {
            if (stream != null)
            {
                try
                {
                    // The raw bytes go to the caller's stream, and FileData is not set in this
                    // branch.
                    stream.write(ConfigUtil.toBytes(reportDefinition));
                }
                catch (IOException e)
                {
                    throw ReportErrorFactory.wrap(e);
                }
            }
            else
            {
                // Without a stream, the encoded definition is returned in the FileData output.
                this.step.setOutput("FileData",
                    ConfigUtil.encodeData(reportDefinition));
            }
        }

        // output success field

        this.step.setOutput("Success", "true");

        // Signal that you are done

        this.step.finish();
    }

    //--- private methods ---

    private String buildOperation(String targetTable)
            throws IOException, ReportException
    {
        // Holds alternating key and value strings, so entries must always be added in pairs.
        ArrayList sourceProperties = new ArrayList();
        ArrayList columns = new ArrayList();

        sourceProperties.add("other:isreport");
        sourceProperties.add("true");

        //Compute Dates
        if (!ConfigUtil.isNullOrEmpty(
                this.defaultDateRange))
        {
            String[] dateRages = ConfigUtil.split(
                    this.defaultDateRange, "/");

            DateTimeValue startDate;
            DateTimeValue endDate;

            // Rejects anything but two non-empty parts. For example, "A/B/C" or "A/" both throw.
            if (dateRages.length != 2 ||
                ConfigUtil.isNullOrEmpty(dateRages[0]) ||
                ConfigUtil.isNullOrEmpty(dateRages[1]))
            {
                throw ReportErrorFactory.createForCategory(393220,
                        ErrorCategory.DATA_SOURCE,
                        "The value '{0}' provided for the input " +
                        "'DefaultDateRage' is invalid. The correct format is " +
                        "'StartDate/EndDate'",
                        this.defaultDateRange);
            }

            // Each part goes through DateTimeValue.parse with the same flags.
            startDate = DateTimeValue.parse(dateRages[0], false, true);
            endDate = DateTimeValue.parse(dateRages[1], false, true);

            // make interval inclusive

            endDate.addDays(1);

            // The end date was moved one day later, so a range ending on day N is sent as ending
            // on day N+1 and covers all of day N.
            sourceProperties.add("other:datefilter");
            sourceProperties.add(
                    ReportQuery.formatDateRange(startDate, endDate));
        }

        // The source properties list is attached here, so it must be complete before this call.
        TableDefinition table = new TableDefinition(null, null,
                targetTable, "", "", "", false, sourceProperties);

        // date

        ScriptParameter parameter;
        Hashtable properties;
        // Only the first element of the returned sizes is used, as the column width.
        int[] dataTypes = DataTypeMapper.getSizes(this.context,
                java.sql.Types.DATE, null, null, false);

        // The fixed Date column always comes first, ahead of any requested dimension.
        parameter = new ScriptParameter(
                table.getName(),
                "",
                "Date",
                "",
                java.sql.Types.DATE,
                dataTypes[0]);

        properties = new Hashtable();
        properties.put("other:isdimension", "true");
        properties.put("other:dimensionname", "variables/daterangeday");
        properties.put("other:isdefaultdimension", "true");
        properties.put("other:OLAPType", "DimensionAttribute");

        columns.add(new ScriptParameter(parameter, properties));

        // add dimensions

        for (String id : ConfigUtil.keys(this.dimensionNames))
        {
            String name = ConfigUtil.toColumnName(
                    (String)this.dimensionNames.get(id));

            // A dimension whose column name equals "Date", in any case, is dropped so it cannot
            // clash with the fixed Date column.
            if (ConfigUtil.equalsIgnoreCase(name, "Date"))
            {
                continue;
            }

            // Every dimension becomes a VARCHAR column of width 2000.
            parameter = new ScriptParameter(
                    table.getName(),
                    "",
                    name,
                    "",
                    java.sql.Types.VARCHAR,
                    2000);

            properties = new Hashtable();
            properties.put("other:isdimension", "true");
            properties.put("other:isdefaultdimension", "true");
            // The column name comes from the display name, while dimensionname carries the
            // normalized id.
            properties.put("other:dimensionname",
                ConfigUtil.normalizeName(id));
            properties.put("other:OLAPType", "DimensionAttribute");

            columns.add(new ScriptParameter(parameter, properties));
        }

        // add metrics

        for (String id : ConfigUtil.keys(this.metricNames))
        {
            String name = ConfigUtil.toColumnName(
                    (String)this.metricNames.get(id));

            // The width is looked up anew on each iteration, using the INTEGER mapping, while the
            // column itself is typed DOUBLE.
            dataTypes = DataTypeMapper.getSizes(this.context,
                    java.sql.Types.INTEGER, null, null, false);

            parameter = new ScriptParameter(
                    table.getName(),
                    "",
                    name,
                    "",
                    java.sql.Types.DOUBLE,
                    dataTypes[0]);

            properties = new Hashtable();
            properties.put("other:ismetric", "true");
            properties.put("other:isdefaultmetric", "true");
            // As with dimensions, the metric id is normalized here, and the display name only
            // shapes the column name.
            properties.put("other:metricname",
                    ConfigUtil.normalizeName(id));
            properties.put("other:OLAPType", "Measure");

            columns.add(new ScriptParameter(parameter, properties));
        }

        // date filter

        columns.add(new ScriptParameter(
                table.getName(),
                "",
                "StartDate",
                "",
                java.sql.Types.DATE,
                10));

        // StartDate and EndDate are added with width 10 and no properties, after all metrics.
        columns.add(new ScriptParameter(
                table.getName(),
                "",
                "EndDate",
                "",
                java.sql.Types.DATE,
                10));

        // Stays null unless a default segment is set, so SegmentId then carries no properties
        // table.
        properties = null;

        if (!ConfigUtil.isNullOrEmpty(this.defaultSegment))
        {
            properties = new Hashtable();
            properties.put("other:defaultValue", this.defaultSegment);
        }

        // The long constructor is used so that a properties table, possibly null, can be attached
        // to SegmentId.
        columns.add(new ScriptParameter(
                 -1,
                 "",
                 "",
                 table.getName(),
                 "SegmentId",
                 java.sql.Types.VARCHAR,
                 2000,
                 0,
                 0,
                 false,
                 false,
                 false,
                 true,
                 true,
                 false,
                 false,
                 null,
                 null,
                 properties));

        // The column order passed on is Date, the dimensions, the metrics, StartDate, EndDate,
        // then SegmentId.
        return SettingsParser.generate(table, this.toArray(columns),
                "adobeanalyticsadoProviderOperationCaller", null, null,
                null, null, this.useSimpleNames);
    }

    private void loadDimensions(String[] inputDimensions)
            throws ReportException
    {
        MetadataField[] availableDimensions;

        String query = "SELECT * FROM Dimensions WHERE Reportable = " +
                        "true";
        // add additional filter to only load Oberon dimensions
        query = "SELECT * FROM (" + query + ") WHERE `Support` CONTAINS 'oberon'";
        // Only reportable dimensions whose Support field contains 'oberon' are candidates.
        availableDimensions = MetadataQuery.select(query, this.context);

        boolean found;
        String reference;

        for (String dimension : inputDimensions)
        {
            found = false;

            // This is a linear, case-insensitive scan per input id. The key stored is the input
            // spelling, so "ab" and "AB" become two entries and two columns.
            for (MetadataField field : availableDimensions)
            {
                reference = field.getValue("id");

                if (ConfigUtil.equalsIgnoreCase(dimension, reference))
                {
                    found = true;

                    String alias = field.getValue("name");
                    dimensionNames.put(dimension, alias);

                    break;
                }
            }

            // An id matching no row aborts the whole call with a SQL category error.
            if (!found)
            {
                throw ReportErrorFactory.createForCategory(393220,
                        ErrorCategory.SQL,
                        "The dimension with identifier {0} could not be found.",
                        dimension);
            }
        }
    }

    private void loadMetrics(String[] inputMetrics)
            throws ReportException
    {
        MetadataField[] availableMetrics;

        String query = "SELECT * FROM Metrics WHERE Reportable = " +
                        "true";
        // add additional filter to only load Oberon metrics
        query = "SELECT * FROM (" + query + ") WHERE `Support` CONTAINS 'oberon'";
        // Uses the same Reportable and Support filters as loadDimensions.
        availableMetrics = MetadataQuery.select(query, this.context);

        String calculatedQuery = "SELECT * FROM CalculatedMetrics WHERE " +
                         "IncludeType='all'";
        // Calculated metrics are always queried, even when every id matches a standard metric.
        MetadataField[] calculatedMetrics = MetadataQuery.select(calculatedQuery,
                this.context);

        boolean found;
        String reference;

        for (String metricId : inputMetrics)
        {
            found = false;

            for (MetadataField field : availableMetrics)
            {
                reference = field.getValue("id");

                if (ConfigUtil.equalsIgnoreCase(metricId, reference))
                {
                    found = true;

                    String alias = field.getValue("name");
                    this.metricNames.put(metricId, alias);

                    break;
                }
            }

            // Calculated metrics are only searched when no standard metric matched, so a standard
            // metric wins when an id appears in both.
            if (!found)
            {
                for (MetadataField field : calculatedMetrics)
                {
                    reference = field.getValue("id");

                    if (ConfigUtil.equalsIgnoreCase(metricId, reference))
                    {
                        found = true;

                        String alias = field.getValue("name");
                        this.metricNames.put(metricId, alias);

                        break;
                    }
                }
            }

            // The id was found in neither list, so the call aborts.
            if (!found)
            {
                throw ReportErrorFactory.createForCategory(393220,
                        ErrorCategory.SQL,
                        "The metric or calculated metric with identifier {0} could not be found.",
                        metricId);
            }
        }
    }

    private ScriptParameter[] toArray(ArrayList list)
    {
        // Copies the untyped list into a typed array, keeping its order. An empty list yields a
        // zero-length array.
        ScriptParameter[] params = new ScriptParameter[list.size()];

        for (int i = 0; i < list.size(); i++)
        {
            params[i] = (ScriptParameter)list.get(i);
        }

        return params;
    }
}
