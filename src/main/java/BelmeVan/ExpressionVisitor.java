package BelmeVan;

/** Visits the segment queries of an expression tree. */
public interface ExpressionVisitor
{
	/** Sees one segment query. */
	void visit(SegmentQuery query) throws Exception;
}
