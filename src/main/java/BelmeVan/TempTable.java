package BelmeVan;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/** A table held by the connection rather than the service (a local view): its name and columns. */
public class TempTable extends TableDefinition
{
	private final Vector<ScriptParameter> columns;

	/** A table of the columns; its name is theirs. */
	public TempTable(ScriptParameter[] columns)
	{
		super(null, columns.length == 0 ? "" : columns[0].getTableName(), new Hashtable<String, String>());
		this.columns = new Vector<ScriptParameter>(Arrays.asList(columns));
	}

	@Override
	public Vector<ScriptParameter> getColumns()
	{
		return columns;
	}
}
