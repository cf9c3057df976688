package BelmeVan;

import java.util.Vector;

/** Runs a SELECT on the driver's tables for provider code and gives its rows as items. */
public class MetadataQuery
{
	/** The rows of the SELECT, run through the driver on a connection of the request, as items of the result's column names. */
	public static MetadataField[] select(String sql, ReportRequest request) throws ReportException
	{
		Vector<ItemData> rows;
		try
		{
			rows = QueryExecutor.toItems(new ReportDriver().execute(new DriverConnection(request), sql));
		}
		catch (ReportException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw ReportErrorFactory.wrap(e);
		}
		MetadataField[] fields = new MetadataField[rows.size()];
		for (int i = 0; i < fields.length; i++)
		{
			ItemWrapper field = new ItemWrapper(rows.get(i));
			field.setResolved(true);
			fields[i] = field;
		}
		return fields;
	}
}
