package BelmeVan;

/** An HTTP request, the same as HttpRequest. */
public class WebRequest extends HttpRequest
{
}
