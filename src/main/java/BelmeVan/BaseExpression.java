package BelmeVan;

/** An expression of the parsed tree (the same thing as Expression). */
public interface BaseExpression extends SqlExpression
{
}
