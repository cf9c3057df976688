package BelmeVan;

/** The same factory as ReportErrorFactory. */
public class ErrorFactory extends ReportErrorFactory
{
}
