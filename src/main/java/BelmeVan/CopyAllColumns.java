package BelmeVan;

/** The marker for all the columns of a COPY command. */
public class CopyAllColumns extends CopyColumn
{
	public CopyAllColumns()
	{
		super("*");
	}

	@Override
	public Object clone()
	{
		return new CopyAllColumns();
	}
}
