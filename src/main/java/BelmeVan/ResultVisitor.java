package BelmeVan;

/** Goes through the rows of a result, giving new rows in the context's result or changing them in place. */
public interface ResultVisitor
{
	void visit(VisitContext context) throws Exception;
}
