package BelmeVan;

/** A node held by an expression that is copied deeply. */
public interface ExpressionNode extends DeepCloneable
{
}
