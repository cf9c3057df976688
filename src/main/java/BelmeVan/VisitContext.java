package BelmeVan;

/** The rows a ResultVisitor goes through, what they were read from, and the rows it gives (null when it gives the same). */
public class VisitContext
{
	public Object source;
	public DataRow[] rows;
	public DataRow[] result;

	public VisitContext(Object source, DataRow[] rows)
	{
		this.source = source;
		this.rows = rows;
	}
}
