package BelmeVan;

/** The response checker, the same as ResponseHandler. */
public class ResponseValidator extends ResponseHandler
{
}
