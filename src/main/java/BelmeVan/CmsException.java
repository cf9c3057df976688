package BelmeVan;

/** An error of the CMS, MIME and EDI components. */
public class CmsException extends CodedException
{
	public CmsException(Throwable cause, int code, String message)
	{
		super(cause, code, message);
	}

	public CmsException(int code, String message)
	{
		super(code, message);
	}

	public static String describe(Exception e)
	{
		return ConfigUtil.describe(e);
	}
}
