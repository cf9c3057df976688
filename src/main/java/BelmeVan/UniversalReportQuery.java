package BelmeVan;

import java.util.Hashtable;

public class UniversalReportQuery extends QueryExecutor {

    @Override
    public void executeQuery() throws Exception {
        // A query with criteria but no column list runs directly, initializing the connection
        // first if needed. Everything else goes through the base path.
        if (session.getCriteria() != null && session.getColumns() == null) {
            if (!connection.isInitialized()) {
                initialize();
            }
            runQuery();
        } else {
            // Call the base class implementation
            super.executeQuery();
        }
    }

    /**
     * Refreshes the query when the connection is not initialized.
     */
    @Override
    protected void ensureInitialized() throws Exception {
        if (!connection.isInitialized()) {
            refresh();
        }
    }

    @Override
    public void buildMetadata() throws Exception {
        // Call the base class implementation
        super.buildMetadata();

        // Nothing more to do for metadata-only queries or queries without any clauses
        if (queryMode.isMetadataOnly() || (session.getCriteria() == null && session.getGroupBy() == null && session.getOrderBy() == null && session.getJoins() == null && session.getHaving() == null && session.getUnion() == null)) {
            return;
        }

        new SessionValidator(provider).apply(session);

        Querier metadataBuilder = this.getQuerier();
        Hashtable liftedTempTables = new Hashtable();

        // Walks the querier chain and uses only the first SqlTranslator. If there is none, the map
        // stays empty and the resolver still runs.
        while (metadataBuilder != null) {
            if (metadataBuilder instanceof SqlTranslator) {
                // Any failure ends translation. Tables added before the failure stay in the map. A
                // null reference name also ends it, because Hashtable rejects null keys.
                try {
                    SqlTranslator translator = new SqlTranslator(provider, null);
                    CloneableList data = ExpressionEvaluator.collectReferences(session.getData());
                    if (data != null) {
                        for (DataReference dataRef : (CloneableList<DataReference>) data) {
                            ScriptParameter[] p = translator.translate(dataRef.getCatalog(), dataRef.getSchema(), dataRef.getName(), (String) null);
                            if (p != null) {
                                // Keyed by name, so a later reference with the same name replaces
                                // the earlier one.
                                liftedTempTables.put(dataRef.getName(), new TempTable(p));
                            }
                        }
                    }
                } catch (Exception e) {
                    // keep going. not much we can do here
                }
                break;
            } else {
                metadataBuilder = metadataBuilder.getNext();
            }
        }

        new TempTableResolver(provider, liftedTempTables).apply(session);
    }

    @Override
    protected ScriptObject prepareDefinition(ScriptObject definition) throws Exception {
        // Call the base class implementation
        definition = super.prepareDefinition(definition);

        // Cached after the base class has prepared the definition, so the cache holds the final
        // form.
        provider.getCache().update(source, session, definition);

        // Return the definition
        return definition;
    }

    @Override
    protected ScriptObject createResultSet() throws Exception {
        // Capture the limit value in local scope
        int querierLimit = getLimit();

        // Get the querier
        Querier querier = this.getQuerier();
        // Determine if we can reuse previous script result
        if (lastExecution != null && lastResult != null && ConfigUtil.equalsIgnoreCase(lastExecution.getScriptNode().getSession().getKey(), session.getKey())) {
            // Use the previous result set
            return querier.execute(lastExecution, parameters, querierLimit);
        }
        // Create a new script execution node
        ScriptNode next = new ScriptNode(session, this.getStatement(), null, null);
        Hashtable symbols = new Hashtable();
        symbols.put("DataMetadata", this.getDataMetadata());
        next.setSymbols(symbols);
        // Stored so the next call with the same session key can skip running the script.
        lastExecution = this.runScript(querier, next);
        // Return result from querier node
        return querier.execute(lastExecution, parameters, querierLimit);
    }

    @Override
    public boolean rewriteQuery() throws Exception {
        boolean newReportSession = false;
        QueryData savedData = session.getData();

        registerSession(session);

        // Expansion applies only to a named, non-live source, with the setting enabled, outside
        // metadata-only mode.
        boolean shouldExpand = source != null && !ConfigUtil.isNullOrEmpty(source.getName()) && !source.isLive()
                && provider.getBoolean(ProviderSetting.ExpandAsteriskColumn, false)
                && !queryMode.isMetadataOnly();

        if (shouldExpand) {
            // Expand asterisk columns
            ReportSession expandedReport = AsteriskExpander.expand(session, this);
            // The session is replaced only when expansion actually changed it.
            if (!expandedReport.equals(session)) {
                newReportSession = true;
                setSession(expandedReport);
            }
        }

        // Any QueryEngineMode other than "CaseSensitive" (ignoring case) evaluates
        // case-insensitively.
        boolean caseSensitive = ConfigUtil.equalsIgnoreCase("CaseSensitive", connection.getProperty("QueryEngineMode"));
        if (this.shouldEvaluateCriteria(caseSensitive)) {
            // Ok, we can evaluate this immediately
            ExpressionResult result = ExpressionEvaluator.evaluate(session.getCriteria().getFilter(), caseSensitive);
            // A constant TRUE filter is dropped because every row matches. A constant FALSE means
            // no rows. A non-BOOLEAN result leaves the filter in place.
            if (result.getType() == DataType.BOOLEAN) {
                if (result.asBoolean(true)) {
                    session.getCriteria().setFilter((AbstractTask) null);
                    setSession(session);
                    newReportSession = true;
                } else {
                    status = NO_ROWS;
                }
            }
        }

        // Not returning results, no need to run the query
        if (session.getCriteria() != null && session.getCriteria().getMaxRows() == 0) {
            status = NO_ROWS;
        }

        // Reference comparison: a refresh happens whenever the data object was replaced above.
        if (savedData != session.getData()) {
            newReportSession = true;
            refresh();
        }

        // Non-short-circuit OR, so the base rewrite always runs.
        return newReportSession | super.rewriteQuery();
    }

    @Override
    public boolean canExecuteWithoutTable() {
        boolean supportQueryWithNoSource = provider.getBoolean(ProviderSetting.SupportNoTableQuery, false);

        // Without criteria, or in metadata-only mode, a query can always run without a table.
        if (!queryMode.isMetadataOnly() && !supportQueryWithNoSource && session.getCriteria() != null
                && (session.getCriteria().getTable() == null
                || ExpressionEvaluator.isEmptyTableName(session.getCriteria().getTable().getName()))) {
            return false;
        }

        return true;
    }

    /**
     * Indicates if the criteria should be evaluated or not.
     */
    private boolean shouldEvaluateCriteria(boolean caseSensitive) {
        // User config dictates whether we should or not
        if (!provider.getBoolean(ProviderSetting.AllowEvaluateCriteria, true)) {
            return false;
        }

        // No criteria data, no need to evaluate
        QueryCriteria criteria = session.getCriteria();
        if (criteria == null || criteria.getFilter() == null) {
            return false;
        }

        // Never evaluate criteria when the table source is live
        if (criteria.getTable() != null
                && criteria.getTable().getSource() != null
                && criteria.getTable().getSource().isLive()) {
            return false;
        }

        // Filter can be evaluated
        if (ExpressionEvaluator.canEvaluate(criteria.getFilter(), caseSensitive)) {
            return true;
        }

        return false;
    }
}
