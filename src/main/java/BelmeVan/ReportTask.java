package BelmeVan;

/**
 * Operation that prepares a request with a runner and executes it.
 */
public class ReportTask extends BaseOperation {

	/** {@inheritDoc} */
	public ScriptObject execute() throws Exception {
		ReportRunner runner = new ReportRunner(session, getSettings());
		// The prepared request is kept in the request field and then run by the same runner.
		request = runner.prepare(new RequestDescriptor(spec, getParameters(), null, null));
		return runner.run(request, listener, getOptions());
	}
}
