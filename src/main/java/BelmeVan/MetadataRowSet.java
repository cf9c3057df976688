package BelmeVan;

import java.util.Vector;

/** The columns of a table, one row each. */
public class MetadataRowSet extends Vector<ScriptParameter>
{
	public int getRowCount()
	{
		return size();
	}
}
