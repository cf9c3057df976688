package BelmeVan;

/** The driver's top object, which goes through the columns of tables and hands them to a ColumnHandler. */
public class ReportDriver
{
}
