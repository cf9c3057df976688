package BelmeVan;

/** The input columns of a script run: the columns of the script's current row that its expressions may read. */
public class ScriptInput
{
	private final ScriptParameter[] columns;

	public ScriptInput(ScriptParameter[] columns)
	{
		this.columns = columns;
	}

	public ScriptParameter[] getColumns()
	{
		return columns;
	}
}
