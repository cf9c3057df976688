package BelmeVan;

/** WHEN MATCHED THEN DELETE. */
public class MergeDeleteClause extends MergeClause
{
	public MergeDeleteClause()
	{
		super(MergeClauseType.MERGE_DELETE, null);
	}
}
