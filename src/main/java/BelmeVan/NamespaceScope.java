/*
 * Tracks the namespace state of one XML element: its element id, its declared and in-scope
 * namespace lists, and the prefixes used so far. exportTo hands both namespace lists to a
 * NamespaceTable. matchesPrefix checks a prefix against them through NamespaceTable.matches.
 * addUsed and removeUsed keep the used prefixes free of duplicates, comparing them through
 * StringFormatter.contentEquals.
 */
package BelmeVan;

class NamespaceScope
{
private int elementId;
private StringList declaredNamespaces = new StringList();
private StringList scopeNamespaces    = new StringList();
private StringList usedNamespaces     = new StringList();

public NamespaceScope() {
    reset();
}

public void reset() {
    usedNamespaces.clear();
    // -1 means no element is assigned after a reset.
    elementId = -1;
    declaredNamespaces.clear();
    scopeNamespaces.clear();
}

public int getElementId() {
    return elementId;
}

public void setElementId(final int elementId) {
    this.elementId = elementId;
}

public void exportTo(final NamespaceTable target) {
    target.setDeclared(declaredNamespaces);
    target.setScope(scopeNamespaces);
}

public boolean matchesPrefix(final String prefix, final StringFormatter prefixList) {
    return NamespaceTable.matches(declaredNamespaces, scopeNamespaces, prefix, prefixList);
}

public boolean isUsed(final String prefix) {
    final StringFormatter prefixKey = new StringFormatter();

    prefixKey.set(prefix);
    for (int count = 0; count < usedNamespaces.size(); count++) {
        if (prefixKey.contentEquals(usedNamespaces.get(count))) {
            return true;
        }
    }
    return false;
}

public int getUsedCount() {
    return usedNamespaces.size();
}

public void addUsed(final String prefix) {
    // Only adds the prefix when it is not already present, so each prefix appears once.
    if (!isUsed(prefix)) {
        usedNamespaces.add(prefix);
    }
}

public void removeUsed(final String prefix) {
    final StringFormatter prefixKey = new StringFormatter();

    prefixKey.set(prefix);
    // Scans from the end and removes one match and then stops; because addUsed keeps entries
    // unique, that is the only entry.
    for (int count = usedNamespaces.size() - 1; count >= 0; count--) {
        if (prefixKey.contentEquals(usedNamespaces.get(count))) {
            usedNamespaces.remove(count);
            break;
        }
    }
}

public void copyUsed(final StringList target) {
    // Replaces the target's content rather than adding to it.
    target.clear();
    for (int count = 0; count < usedNamespaces.size(); count++) {
        target.add(usedNamespaces.get(count));
    }
}

@Override
public String toString() {
    final StringFormatter result = new StringFormatter();

    result.set("XmlElementId:");
    result.append(elementId + "");
    result.append(" UsedNS:");
    result.append(usedNamespaces.toString());
    result.append(" EleNS:");
    result.append(declaredNamespaces.toString());
    return result.toString();
}
}
