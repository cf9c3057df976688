package BelmeVan;

/** An operation bound to its input, to be run later. */
public interface OperationBinding
{
}
