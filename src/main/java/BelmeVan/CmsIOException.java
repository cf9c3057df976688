package BelmeVan;

import java.io.IOException;

/** An I/O error of a CMS stream, with its error code. */
public class CmsIOException extends IOException
{
	private final int code;

	public CmsIOException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	/** The error code. */
	public int getCode()
	{
		return code;
	}
}
