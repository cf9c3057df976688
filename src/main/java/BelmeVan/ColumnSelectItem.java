package BelmeVan;

/** A SELECT item that is a column (every ReportColumn). */
public interface ColumnSelectItem extends SelectItem
{
}
