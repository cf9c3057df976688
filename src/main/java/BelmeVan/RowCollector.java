package BelmeVan;

/** Collects the rows of a response, the same as ResultCollector. */
public class RowCollector extends ResultCollector
{
}
