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
    final ExpressionResult[] result = new ExpressionResult[items.length];
    for (int charCount = 0; charCount < result.length; charCount++) {
        result[charCount] = (ExpressionResult) items[charCount].clone();
    }
    return new SegmentSet(base, result);
}
}
