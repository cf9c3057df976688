package BelmeVan;

/** The response checker, the same as ResponseHandler. */
public class DefaultResponseHandler extends ResponseHandler
{
}
