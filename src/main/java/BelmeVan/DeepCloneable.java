package BelmeVan;

/** An object whose clone copies what it holds. */
public interface DeepCloneable
{
	Object clone();
}
