package BelmeVan;

/** The same factory as ReportErrorFactory. */
public class ReportErrors extends ReportErrorFactory
{
}
