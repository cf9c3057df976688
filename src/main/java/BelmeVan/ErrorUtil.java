package BelmeVan;

/** The same factory as ReportErrorFactory. */
public class ErrorUtil extends ReportErrorFactory
{
}
