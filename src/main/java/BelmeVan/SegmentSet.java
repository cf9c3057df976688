package BelmeVan;

public final class SegmentSet implements ExpressionNode
{
private BaseExpression base;

private ExpressionResult[] items;

public SegmentSet(final BaseExpression base, final ExpressionResult[] itemList) {
    this.base = base;
    items = itemList;
}

public BaseExpression getBase() {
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
