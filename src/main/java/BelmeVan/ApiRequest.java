package BelmeVan;

/** An HTTP request, the same as HttpRequest. */
public class ApiRequest extends HttpRequest
{
}
