package BelmeVan;

/** WHEN MATCHED THEN UPDATE SET column = value, ... */
public class MergeUpdateClause extends MergeClause
{
	public MergeUpdateClause(CloneableList<SelectItem> columns)
	{
		super(MergeClauseType.MERGE_UPDATE, columns);
	}
}
