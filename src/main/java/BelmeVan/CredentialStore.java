package BelmeVan;

/** The credentials a connection keeps: its OAuth access and refresh tokens. */
public class CredentialStore
{
	private final ReportRequest request;

	public CredentialStore(ReportRequest request)
	{
		this.request = request;
	}

	/** Removes the stored tokens. */
	public void clear()
	{
		request.getProperties().remove("oauthaccesstoken");
		request.getProperties().remove("oauthrefreshtoken");
	}

	/** Same as clear: the connection signs in again. */
	public void reset()
	{
		clear();
	}
}
