package BelmeVan;

/** The clauses of a query after its WHERE. */
public interface QueryStatement
{
	CloneableList<Expression> getGroupByItems();

	Condition getHavingClause();

	CloneableList<Table> getJoins();

	Expression getLimitClause();

	CloneableList<OrderByItem> getOrderByItems();
}
