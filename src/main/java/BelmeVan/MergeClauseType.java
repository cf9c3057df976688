package BelmeVan;

/** The kinds of MERGE clauses. */
public enum MergeClauseType
{
	MERGE_UPDATE, MERGE_INSERT, MERGE_DELETE
}
