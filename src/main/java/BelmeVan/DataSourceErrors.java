package BelmeVan;

/** The same factory as ReportErrorFactory. */
public class DataSourceErrors extends ReportErrorFactory
{
}
