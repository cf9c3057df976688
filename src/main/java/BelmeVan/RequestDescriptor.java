package BelmeVan;

import java.util.Hashtable;

/** What an EXEC runs: the statement, its parameters, and once prepared the procedure's script name and inputs. */
public class RequestDescriptor
{
	private final SqlStatement spec;
	private final Hashtable parameters;
	private final String script;
	private final Hashtable<String, String> inputs;

	public RequestDescriptor(SqlStatement spec, Hashtable parameters, String script, Hashtable<String, String> inputs)
	{
		this.spec = spec;
		this.parameters = parameters;
		this.script = script;
		this.inputs = inputs;
	}

	/** The EXEC statement. */
	public SqlStatement getSpec()
	{
		return spec;
	}

	public Hashtable getParameters()
	{
		return parameters;
	}

	/** The name of the procedure's script in the schema catalog (NAME.RSB). */
	public String getScript()
	{
		return script;
	}

	public Hashtable<String, String> getInputs()
	{
		return inputs;
	}
}
