package BelmeVan;

/** A failure of a cryptographic operation. */
public class CryptoException extends Exception
{
	public CryptoException(String message)
	{
		super(message);
	}

	public CryptoException(Throwable cause)
	{
		// Takes the cause's message, so the wrapped error's text shows directly.
		super(cause.getMessage(), cause);
	}
}
