package BelmeVan;

/** A row read from a response, the same as DataRow. */
public class ResultRow extends DataRow
{
}
