/*
 * Pairs a base Expression with ExpressionResult items. clone copies every item but keeps the same
 * base object.
 */
package BelmeVan;

public final class SegmentSet implements ExpressionNode
{
private Expression base;

private ExpressionResult[] items;

public SegmentSet(final Expression base, final ExpressionResult[] itemList) {
    this.base = base;
    items = itemList;
}

public Expression getBase() {
    return base;
}

public ExpressionResult[] getItems() {
    return items;
}
@Override
public Object clone()
{
    // Each item is cloned into a new array, so the copy's array and items are its own.
    final ExpressionResult[] result = new ExpressionResult[items.length];
    for (int i = 0; i < result.length; i++) {
        result[i] = (ExpressionResult) items[i].clone();
    }
    return new SegmentSet(base, result);
}
}
