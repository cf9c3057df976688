package BelmeVan;

/** A column that is one of the table script's parameters: its attributes and its inputs (pseudo columns). */
public class ParameterColumn extends ReportColumn
{
	public ParameterColumn(ColumnGroup parent, String id)
	{
		super(parent, id);
	}
}
