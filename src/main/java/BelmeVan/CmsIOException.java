package BelmeVan;

import java.io.IOException;

/** An I/O error of a CMS stream. */
public class CmsIOException extends IOException
{
	public CmsIOException(int code, String message)
	{
		super(message);
	}
}
