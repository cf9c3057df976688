package BelmeVan;

/** Visits the tables, conditions and items of a statement. */
public interface StatementVisitor
{
	void visitTable(Table table) throws Exception;

	void visitCondition(Condition condition) throws Exception;

	void visitSelectItem(SelectItem item) throws Exception;
}
