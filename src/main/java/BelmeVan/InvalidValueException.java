package BelmeVan;

/** A value that cannot be read as its type. */
public class InvalidValueException extends ReportException
{
	public InvalidValueException(String message)
	{
		super("", message);
	}
}
