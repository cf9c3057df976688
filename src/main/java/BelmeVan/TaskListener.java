package BelmeVan;

/** A part of the expression tree that is copied deeply. */
public interface TaskListener extends DeepCloneable
{
}
