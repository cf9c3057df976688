package BelmeVan;

/** An HTTP request, the same as HttpRequest and ApiRequest. */
public class WebRequest extends ApiRequest
{
}
