package BelmeVan;

/** A filter of a report request, the same as GlobalFilterDataContainer. */
public class ReportSegment extends GlobalFilterDataContainer
{
}
