/*
 * Represents a node of an XML-like tree. Its children form a doubly linked list from firstChild to
 * lastChild, counted by childCount. appendChild sets the child's parent and links it at the end.
 * selectPath and selectNode read one path token per level and recurse into the matched child while
 * tokens remain. selectPath handles "." and "..", one- or zero-based indexes and a self match;
 * selectNode uses zero-based indexes and treats "@" or "$" as the current node. getChildren and
 * clone hand out copies of the children.
 */
package BelmeVan;

public class XmlNode extends BaseNamedValue
{
private XmlNode parent;
private XmlNode previousSibling;
private XmlNode nextSibling;
private XmlNode firstChild;
private XmlNode lastChild;

/**
 * Replaced in place by setText and copied by clone.
 */
StringBuffer text = new StringBuffer();
int ordinal;
int depthLevel;
/**
 * ordinal and baseOrdinal both start at the constructor's ordinal.
 */
int baseOrdinal;

private int childCount    = 0;
private String nodeName   = "";
/**
 * Set by selectPath and selectNode on the node they return.
 */
private int index         = 0;
private int position      = 0;
public XmlNode() {}

public XmlNode(final XmlNode parent, final int ordinal) {
    this(parent, "", ordinal);
}

public XmlNode(final XmlNode parent, final String nodeName, final int ordinal) {
    this.nodeName = nodeName;
    this.parent = parent;

    this.ordinal = ordinal;
    baseOrdinal = ordinal;
}

public void setPosition(final int position) {
    this.position = position;
}

public String getName() {
    return nodeName;
}

public void setName(final String name) {
    nodeName = name;
}

public XmlNode getParent() {
    return parent;
}

public int getChildCount() {
    return childCount;
}

/**
 * Returns detached copies of the child nodes with their names and texts.
 */
public java.util.Vector getChildren() {
    // The copies have no parent, siblings or children, only name, ordinal and text, so changes to
    // them do not reach this tree.
    final java.util.Vector result = new java.util.Vector(childCount);
    XmlNode child         = firstChild;

    while (child != null) {
        final XmlNode selfCopy = new XmlNode(null, child.nodeName, child.ordinal);
        selfCopy.setText(child.getText());
        result.add(selfCopy);
        child = child.nextSibling;
    }
    return result;
}

/**
 * Consumes one token per call. self lets the first token match this node instead of a child, and
 * oneBased says whether a numeric index counts from 1.
 */
public XmlNode selectPath(final java.util.StringTokenizer tokens, final boolean self,
        final boolean oneBased) {
    XmlNode node          = null;
    int start = 0, end = 0;
    String index          = "";
    String name           = tokens.nextToken();
    int iIndex;

    // "." stays on this node and ".." moves to the parent, which is null at the root.
    if (name.equals(".")) {
        node = this;
    } else if (name.equals("..")) {
        node = parent;
    } else {

        // check for index
        if ((iIndex = name.indexOf('[')) > -1) {
            // For "item[2]", index becomes "2" and name becomes "item".
            index = name.substring(iIndex + 1, name.indexOf(']', iIndex)).trim();
            name = name.substring(0, iIndex).trim();
        }
        // An index on a node without children falls through to the plain name lookup, which finds
        // nothing.
        if ((index.length() > 0) && (firstChild != null)) {

            // last() or last()-n
            if (!isNumeric(index)) {
                XmlNode refNode       = null;
                int offset = 0;

                // Only last() or last()-n is accepted; any other non-numeric index returns null.
                if (index.startsWith("last()")) {

                    // find offset
                    if ((iIndex = index.indexOf('-')) > -1) {
                        final String strOffset = index.substring(iIndex + 1).trim();

                        if (isNumeric(strOffset)) {
                            offset = parseNumber(strOffset);
                        } else {
                            return null;
                        }
                    }

                    // Walks back from the last child, skipping offset matching names. For children
                    // a, b, a and "a[last()-1]", the offset drops to 0 on the last a and the walk
                    // returns the first a. index is set to childCount minus offset, here 2.
                    refNode = lastChild;
                    end = refNode.parent.childCount - offset;
                    while (refNode != null) {
                        if (refNode.matchesName(name)) {
                            if (offset == 0) {
                                break;
                            }
                            offset--;
                        }
                        refNode = refNode.previousSibling;
                    }
                } else {
                    return null;
                }
                if (refNode != null) refNode.index = end;
                node = refNode;
            } else {
                // A zero-based index is shifted by one. The range check uses all children, not
                // just matching names.
                end = parseNumber(index);

                if (!oneBased) {
                    end++;
                }
                if ((end < 1) || (end > childCount)) {

                    // out of range
                    return null;
                }
                // Counts down on matching names only. For children a, b, a and one-based "a[2]",
                // end goes 2, 1, 1, 0 and stops on the third child; fewer matches leave node null.
                if (!self) {
                    node = firstChild;

                    while (node != null) {
                        if (node.matchesName(name)) {
                            end--;
                        }
                        if (end == 0) {
                            break;
                        }
                        node = node.nextSibling;
                    }
                    if (node != null) node.index = parseNumber(index);
                } else if (end != 1) {
                    return null;    // out of range
                }
            }
        } else if (!self) {

            // no index: first child with a matching name
            node = firstChild;

            while (node != null) {
                if (node.matchesName(name)) {
                    break;
                }
                node = node.nextSibling;
            }
        }
    }
    // A self match replaces any child found above when this node's own name matches.
    if (self) {
        if (matchesName(name)) {
            node = this;
        }
    }

    if (tokens.hasMoreTokens() && (node != null)) {
        return node.selectPath(tokens, false, oneBased);
    }
    return node;
}

public XmlNode selectNode(final PathExpression query) {
    XmlNode node          = null;
    String index          = "";
    int start = 0, end = 0;
    String name           = query.nextToken();

    int iIndex;

    // check token type
    if (name.equals("@") || name.equals("$")) {
        node = this;
    } else if (name.equals("..")) {
        return null;
    } else {

        // check for index
        if ((iIndex = name.indexOf("[")) > -1) {
            index = name.substring(iIndex + 1, name.indexOf("]", iIndex)).trim();
            name = name.substring(0, iIndex).trim();
        }
        if ((index.length() > 0) && (firstChild != null)) {

            // zero based position
            if (isNumeric(index)) {
                // Zero-based: for children a, b, a, "a[1]" counts end 1, 0, 0, -1 and stops on the
                // third child.
                end = parseNumber(index);
                if ((end < 0) || (end >= childCount)) {

                    // out of range
                    return null;
                }
                node = firstChild;

                while (node != null) {
                    if (node.matchesName(name)) {
                        end--;
                    }
                    if (end < 0) {
                        break;
                    }
                    node = node.nextSibling;
                }
                if (node != null) node.index = parseNumber(index);
            } else if (index.startsWith("last()")) {   // last() or last()-n
                XmlNode refNode       = null;
                int offset = 0;

                if ((iIndex = index.indexOf("-")) > -1) {
                    final String strOffset = index.substring(iIndex + 1).trim();

                    if (isNumeric(strOffset)) {
                        offset = parseNumber(strOffset);
                    } else {
                        return null;
                    }
                }
                // Same backward walk as in selectPath, skipping offset matching names from the
                // last child.
                refNode = lastChild;
                end = refNode.parent.childCount - offset;

                while (refNode != null) {
                    if (refNode.matchesName(name)) {
                        if (offset == 0) {
                            break;
                        }
                        offset--;
                    }
                    refNode = refNode.previousSibling;
                }
                if (refNode != null) refNode.index = end;
                node = refNode;
            } else {
                return null;
            }
        } else {

            // no index: first child with a matching name
            node = firstChild;

            while (node != null) {
                if (node.matchesName(name)) {
                    break;
                }
                node = node.nextSibling;
            }
        }
    }

    if (query.hasMoreTokens() && (node != null)) {
        return node.selectNode(query);
    }
    return node;
}

public boolean matchesName(final String name) {
    // An empty name or "*" matches any node; other names compare without regard to case.
    if (!(name.length() == 0) &&!name.equals("*")) {
        return nodeName.equalsIgnoreCase(name);
    }
    return true;
}

private static boolean isNumeric(final String value) {
    // Returns true when every character is a digit, so an empty string also passes and "last()-"
    // reads as offset 0.
    for (int charCount = 0; charCount < value.length(); charCount++) {
        if (!Character.isDigit(value.charAt(charCount))) {
            return false;
        }
    }
    return true;
}

private static int parseNumber(final String str) {
    int result = 0;
    final int length = str.length();

    for (int count = 0; count < length; count++) {
        // Plain decimal digits with no sign: "12" gives 1 * 10 + 2 = 12. Very long inputs wrap
        // around on int overflow.
        result = result * 10 + (((int) str.charAt(count)) - ((int) '0'));
    }
    return result;
}

public void appendChild(final XmlNode newNode) {
    // The parent is set here, since insertAfter only links siblings.
    newNode.parent = this;
    insertAfter(lastChild, newNode);
}

private void insertAfter(final XmlNode refNode, final XmlNode node) {
    // Counted first, for both the empty and non-empty cases.
    childCount++;

    // if empty
    if ((firstChild == null) || (lastChild == null) || (refNode == null)) {
        insertFirst(node);
    } else {
        final XmlNode tempNode;

        // add node
        tempNode = refNode.nextSibling;

        refNode.nextSibling = node;
        node.previousSibling = refNode;
        node.nextSibling = tempNode;
        if (tempNode == null) {    // refNode is last
            lastChild = node;
        }
    }
}

private void insertFirst(final XmlNode node) {

    // check empty list
    if (firstChild == null) {

        // set first Child
        lastChild = firstChild = node;
        node.nextSibling = null;
        node.previousSibling = null;
    } else {

        // set insert Node nextSibling
        node.nextSibling = firstChild;

        // link old first node back to the new one
        firstChild.previousSibling = node;

        // reset firstChild
        firstChild = node;
    }
}

public String getText() {
    return text.toString();
}

public void setText(final String text) {

    // remove existing value
    this.text.setLength(0);
    this.text.append(text);
}
/**
 * Returns a copy with its own text and copies of the child nodes.
 */
@Override
public Object clone() throws CloneNotSupportedException
{
    final XmlNode copy = (XmlNode) super.clone();
    // The copy gets its own text buffer, so later setText calls on either node do not affect the
    // other.
    copy.text = new StringBuffer(text);
    // Child links and the count are reset before clones of the children are appended, so the
    // copy's children are new nodes whose parent is the copy.
    copy.firstChild = copy.lastChild = null;
    copy.childCount = 0;
    for (XmlNode child = firstChild; child != null; child = child.nextSibling) {
        copy.appendChild((XmlNode) child.clone());
    }
    return copy;
}
}
