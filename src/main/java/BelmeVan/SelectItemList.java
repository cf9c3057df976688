package BelmeVan;

/** The items of a SELECT list. */
public class SelectItemList<T> extends CloneableList<T>
{
}
