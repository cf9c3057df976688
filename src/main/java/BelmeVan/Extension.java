package BelmeVan;

/** An extension that the driver loads. */
public interface Extension
{
}
