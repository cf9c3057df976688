package BelmeVan;

/** The metadata a connection keeps (metrics, dimensions, tables); a DriverContext of its own. */
public class ReportCache extends DriverContext
{
}
