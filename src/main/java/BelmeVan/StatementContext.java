package BelmeVan;

import java.util.Hashtable;

/** The context a statement is parsed in: the values of its @parameters. */
public class StatementContext
{
	private final Hashtable<String, Object> parameters = new Hashtable<String, Object>();

	/** The parameter values by name (without @). */
	public Hashtable<String, Object> getParameters()
	{
		return parameters;
	}
}
