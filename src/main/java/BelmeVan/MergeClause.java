package BelmeVan;

/** A WHEN [NOT] MATCHED clause of MERGE: its kind and the columns it sets. */
public abstract class MergeClause
{
	private final MergeClauseType type;
	private final CloneableList<SelectItem> columns;

	protected MergeClause(MergeClauseType type, CloneableList<SelectItem> columns)
	{
		this.type = type;
		this.columns = columns;
	}

	public MergeClauseType getType()
	{
		return type;
	}

	/** The columns with their values (ReportColumns), or null for DELETE. */
	public CloneableList<SelectItem> getColumns()
	{
		return columns;
	}
}
