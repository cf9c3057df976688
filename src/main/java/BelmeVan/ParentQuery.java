package BelmeVan;

/** A query whose rows feed another query. */
public interface ParentQuery
{
	/** The query's SQL text. */
	String toSql();
}
