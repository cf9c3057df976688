package BelmeVan;

/** The credential store of a connection signed in with OAuth. */
public class OAuthCredentialStore extends CredentialStore
{
	public OAuthCredentialStore(ReportRequest request)
	{
		super(request);
	}
}
