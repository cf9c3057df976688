package BelmeVan;

/** Handles the request to list metadata for the columns prompt. */
public class ColumnMetadataHandler implements ColumnHandler
{
	private boolean includeHidden	= false;
	private boolean metadataMode	= false;
	private MetadataRowSet rowSet;
	private ColumnFilter filter;
	private Exception exception;

	/** The constructor. */
	public ColumnMetadataHandler(boolean metadataMode)
	{
		rowSet = new MetadataRowSet();
		this.metadataMode = metadataMode;
	}

	/** Sets whether to include hidden columns or not. */
	public void setIncludeHidden(boolean value)
	{
		includeHidden = value;
	}

	/** Sets a custom 'filter' for the columns being returned. */
	public void setFilter(ColumnFilter filter)
	{
		this.filter = filter;
	}

	// Implemented methods of ColumnHandler.

	/** Called when the driver is going to process the indicated column. */
	@Override
	public void process(ReportDriver driver, ColumnGroup group, BaseColumn column, ScriptParameter metaDataParameter)
	{
		// Only metadata mode makes up a parameter for a column that has none: a VARCHAR of size
		// 2000 named after the column.
		if (metadataMode)
		{
			String parentName = "";
			if (group != null)
				parentName = group.getId();
			String columnName = column.getId();
			if (metaDataParameter == null)
				metaDataParameter = new ScriptParameter(-1, "", "", parentName, columnName, java.sql.Types.VARCHAR, 0, 2000, 0, 0, false, false, false, true, true, false, false, null, null, null);
		}

		// get necessary details from the column.
		String groupName = metaDataParameter.getTableName();
		String columnName = metaDataParameter.getColumnName();
		// The group's display name replaces the parameter's table name whenever a group is given.
		if (group != null)
			groupName = group.getName();

		boolean ignore = false;
		// Only parameter columns can be skipped. Other columns always get a record and use the
		// column's own name.
		if (column instanceof ParameterColumn)
		{
			try
			{
				boolean isPseudo = ConfigUtil.toBoolean(metaDataParameter.getAttribute("IsPseudoColumn"), false);
				// Pseudo columns are filtered only when a filter is set. Hidden columns are
				// dropped either way.
				if (isPseudo && (filter != null) && !filter.accept(groupName, columnName))
					ignore = true;
				else if (metaDataParameter.isHidden()) // hidden?
					ignore = true; // don't include hidden columns from the group-by node.
			}
			catch (Exception e)
			{
				// The error is kept for getException instead of being thrown. The column is still
				// added, and a later error replaces an earlier one.
				exception = e;
			}
		}
		else
		{
			columnName = column.getName();
		}

		// include?
		if (!ignore)
		{
			// The ordinal is the current row count, so records are numbered 0, 1, 2… in the order
			// they are added.
			MetadataRecord record = createRecord(rowSet.getRowCount(), metaDataParameter, groupName, columnName);
			rowSet.addRow(record);
		}
	}

	/** Called when an error occurs - asks how to handle the error. */
	@Override
	public void onError(ReportDriver driver, ColumnGroup group, BaseColumn column, ReportException error, boolean[] abort)
	{
		if (metadataMode)
		{
			String objectId = ErrorCodes.getErrorCode(null, error);
			// In metadata mode a missing column aborts the walk. All other errors leave abort
			// unchanged.
			if (ConfigUtil.equalsIgnoreCase(objectId, "COLUMN_NOT_FOUND"))
				abort[0] = true;
		}
	}

	/** Returns the resulting rowset for this handler. */
	public MetadataRowSet getRowSet()
	{
		return rowSet;
	}

	/** Returns the exception if an error occurred. */
	public Exception getException()
	{
		return exception;
	}

	/** Creates the row. */
	private MetadataRecord createRecord(int ordinal, ScriptParameter param, String groupName, String columnName)
	{
		MetadataRecord record = null;
		// With includeHidden, every record reports nullable true and auto-increment and read-only
		// false, whatever the parameter says.
		if (includeHidden)
		{
			record = new MetadataRecord(ordinal, param.getCatalog(), param.getSchema(), param.getTableName(), groupName, columnName, columnName, param.getDataType(),
				param.getSubType(), param.getColumnSize(), param.getDecimalDigits(), param.getRadix(), param.isKey(), param.isRequired(), param.isHidden(), true,
				param.isSearchable(), false, false, param.getDescription(), param.getDefaultValue(), OptionDescriptions.create(param));
		}
		else
		{
			record = new MetadataRecord(ordinal, param.getCatalog(), param.getSchema(), param.getTableName(), groupName, columnName, columnName, param.getDataType(),
				param.getSubType(), param.getColumnSize(), param.getDecimalDigits(), param.getRadix(), param.isKey(), param.isRequired(), param.isHidden(), param.isNullable(),
				param.isSearchable(), param.isAutoIncrement(), param.isReadOnly(), param.getDescription(), param.getDefaultValue(), OptionDescriptions.create(param));
		}
		return record;
	}
}
