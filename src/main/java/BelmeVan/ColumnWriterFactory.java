package BelmeVan;

/** Makes writers that are bound to no script, for reading service responses row by row. */
public class ColumnWriterFactory
{
	public ColumnWriter createWriter()
	{
		return new OperationContext(new ScriptContext());
	}
}
