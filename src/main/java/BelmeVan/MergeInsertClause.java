package BelmeVan;

/** WHEN NOT MATCHED THEN INSERT (columns) VALUES (values). */
public class MergeInsertClause extends MergeClause
{
	public MergeInsertClause(CloneableList<SelectItem> columns)
	{
		super(MergeClauseType.MERGE_INSERT, columns);
	}
}
