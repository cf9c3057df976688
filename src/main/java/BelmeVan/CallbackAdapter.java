/*
 * Bridges CallbackHandler to ItemCallback: each handled item is wrapped in an ItemWrapper and
 * forwarded, and the script context goes unused.
 */
package BelmeVan;

/** Passes pushed items to an ItemCallback. */
public class CallbackAdapter implements CallbackHandler
{
	private final ItemCallback callback;

	public CallbackAdapter(ItemCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void handle(ScriptContext context, ItemData item) throws ReportException
	{
		callback.onItem(new ItemWrapper(item));
	}
}
