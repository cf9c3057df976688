/*
 * Holds a named segment with its values, settings and enabled flag as an expression node. accept
 * passes it to a visitor, and clone returns a copy with its own values list and a cloned
 * PropertySet.
 */
package BelmeVan;

import java.util.ArrayList;

public class SegmentQuery implements ExpressionNode, TaskListener
{
private final String name;
private final ArrayList<String> values;
private final PropertySet settings;
private final boolean enabled;

public SegmentQuery(final String name, final ArrayList<String> values, final PropertySet settings,
        final boolean enabled) {
    this.name = name;
    this.values = values;
    this.settings = settings;
    this.enabled = enabled;
}

private SegmentQuery(final SegmentQuery query) {
    name = query.getName();
    enabled = query.isEnabled();
    // ArrayList.clone copies the list itself; the String elements are shared.
    values = (ArrayList) query.getValues().clone();
    settings = (PropertySet) query.getSettings().clone();
}

public PropertySet getSettings() {
    return settings;
}

public String getName() {
    return name;
}

public ArrayList<String> getValues() {
    return values;
}

public void accept(final ExpressionVisitor visitor) throws Exception {
    visitor.visit(this);
}

@Override
public Object clone() {
    return new SegmentQuery(this);
}

public boolean isEnabled() {
    return enabled;
}
}
