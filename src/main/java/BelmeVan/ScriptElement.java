/*
 * Models an element of a parsed document tree. Each node keeps its children in a doubly linked
 * list through first, last, previous and next, along with childCount and a lazily built
 * childrenCache vector that each insert or remove resets. Namespace prefixes are resolved on this
 * node and then up through its ancestors. select walks a slash-style path one token at a time and
 * recurses into the chosen child for the remaining tokens. A child that names this node as parent
 * but was not linked when removed is recorded in detachedChildren, and later inserts of it are
 * ignored.
 */
package BelmeVan;

import java.util.StringTokenizer;
import java.util.Vector;

public class ScriptElement extends BaseNamedValue {
    private ScriptElement parent;
    private ScriptElement previous;
    private ScriptElement next;
    private ScriptElement first;
    private ScriptElement last;
    Vector namespaces;
    public Vector attributes;
    Vector childrenCache;
    /**
     * Children whose parent was this node but which were not in the list when removeChild ran;
     * insertAfter refuses to add them.
     */
    Vector detachedChildren = new Vector();
    StringBuffer textBuffer = new StringBuffer(16);
    int position;
    int level;
    int depth;
    int index;
    int ordinal;
    private int childCount;
    /**
     * True when this node created its own QualifiedName, false when the package-private
     * constructor received one to share.
     */
    private boolean ownsName;
    private QualifiedName name;
    public Object userData = null;
    NodeContext context = null;
    
    public ScriptElement() {
        namespaces = new Vector();
        attributes = new Vector();
        name = new QualifiedName();
        ownsName = true;
    }
    
    public ScriptElement(ScriptElement parent, String qualifiedName, String localName, String prefix, String namespace, Vector attributes, Vector namespaces, int position, int depth, NodeContext context, int index) {
        this.parent = parent;
        this.name = new QualifiedName(prefix, namespace, qualifiedName, localName);
        ownsName = true;
        this.attributes = attributes;
        this.namespaces = namespaces;
        this.position = position;
        this.depth = depth;
        this.context = context;
        ordinal = index;
    }
    
    /**
     * Here index becomes position and level becomes depth, and the name object is stored as
     * passed, not copied.
     */
    ScriptElement(ScriptElement parent, QualifiedName name, Vector attributes, Vector namespaces, int index, int level, NodeContext context, int ordinal) {
        this.parent = parent;
        this.name = name;
        ownsName = false;
        this.attributes = attributes;
        this.namespaces = namespaces;
        position = index;
        depth = level;
        this.ordinal = ordinal;
        this.context = context;
    }
    
    public boolean containsChild(ScriptElement candidate) {
        ScriptElement sibling = first;
        while (sibling != null) {
            if (candidate == sibling) {
                return true;
            }
            sibling = sibling.next;
        }
        return false;
    }
    
    public String getLocalName() {
        return name.localName;
    }
    
    public String getPrefix() {
        return name.prefix;
    }
    
    public String getNamespace() {
        return name.namespace;
    }
    
    public String getQualifiedName() {
        return name.qualifiedName;
    }
    
    /**
     * Built recursively from the root down, so a node b under a root a gives "/a/b".
     */
    public String getPath() {
        String p = "";
        if (parent != null) {
            p = parent.getPath();
        }
        return p + "/" + getLocalName();
    }
    
    public ScriptElement getParent() {
        return parent;
    }
    
    public void setParent(ScriptElement nodeparent) {
        parent = nodeparent;
    }
    
    public int getChildCount() {
        return childCount;
    }
    
    /**
     * The returned vector is the cache itself; it is rebuilt only after insertAfter, appendLast or
     * removeChild has cleared it.
     */
    public Vector getChildren() {
        if (childrenCache == null) {
            childrenCache = new Vector(childCount);
            ScriptElement c = first;
            while (c != null) {
                childrenCache.add(c);
                c = c.next;
            }
        }
        return childrenCache;
    }
    
    public String resolveValue(String name) {
        for (int i = 0; i < namespaces.size(); ++i) {
            NamespacedAttribute attr = (NamespacedAttribute)namespaces.get(i);
            if (attr.getName().equals(name)) {
                return attr.getValue();
            }
        }
        // Falls back to the ancestors and returns an empty string, not null, when no node up to
        // the root declares the name.
        return (parent != null) ? parent.resolveValue(name) : "";
    }
    
    /**
     * Consumes one token per call, so toks must have at least one token left. With skipName, the
     * token is tested against this node itself and the result is this node; otherwise the token is
     * looked up among the children. Any remaining tokens are resolved from the chosen node with
     * skipName false.
     */
    public ScriptElement select(StringTokenizer toks, boolean skipName) {
        ScriptElement child = null;
        String token = toks.nextToken();
        if (token.equals(".")) {
            child = this;
        }
        else if (token.equals("..")) {
            child = parent;
        }
        else {
            int opening = 0;
            int closing = 0;
            String expression = "";
            // An opening '[' with no ']' after it makes the whole step fail with null.
            if ((opening = token.indexOf('[')) > -1) {
                if ((closing = token.indexOf(']', opening)) < 0) {
                    return null;
                }
                expression = token.substring(opening + 1, closing).trim();
                token = token.substring(0, opening).trim();
            }
            // A prefix is replaced by the value it resolves to plus '/', and names are matched
            // against that expanded form; a prefix that does not resolve fails the step.
            if ((opening = token.indexOf(':')) != -1) {
                String target = token.substring(0, opening).trim();
                String ref = resolveValue(target);
                if (ref.length() == 0) {
                    return null;
                }
                if (!ref.endsWith("/")) {
                    ref += "/";
                }
                token = ref + token.substring(opening + 1).trim();
            }
            if (token.length() > 0 && skipName && !matchesName(token)) {
                return null;
            }
            // A predicate is applied only when children exist; with none, the plain name search
            // below runs and finds nothing.
            if (expression.length() > 0 && first != null) {
                if (isNumeric(expression)) {
                    int index = parseNumber(expression);
                    // The bound is the total child count, not the count of matching children; a
                    // position beyond the matching children leaves child null after the loop.
                    if (index < 1 || index > childCount) {
                        return null;
                    }
                    // When the step is tested against this node itself, only position 1 passes.
                    // Otherwise positions are 1-based among the children whose name matches. For
                    // children a, b, a and the step a[2], index drops to 1 at the first a, stays
                    // at 1 for b and reaches 0 at the second a, so the third child is returned.
                    if (!skipName) {
                        child = first;
                        while (child != null) {
                            if (child.matchesName(token)) {
                                --index;
                            }
                            if (index == 0) {
                                break;
                            }
                            child = child.next;
                        }
                    }
                    else if (index != 1) {
                        return null;
                    }
                }
                else if (expression.startsWith("@")) {
                    String name = "";
                    String value = "";
                    // For @id='x', the name is id and the value is x, because runs of the quote
                    // character found at the end are stripped from both ends of the value. Without
                    // '=', only the name is taken, and the attribute's value must be empty.
                    if ((opening = expression.indexOf('=', 1)) > 1) {
                        name = expression.substring(1, opening).trim();
                        ++opening;
                        closing = expression.length() - 1;
                        char c = expression.charAt(closing);
                        if (c == '\"' || c == '\'') {
                            while (expression.charAt(opening) == c) {
                                ++opening;
                            }
                        }
                        c = expression.charAt(closing);
                        if (c == '\"' || c == '\'') {
                            while (expression.charAt(closing) == c) {
                                --closing;
                            }
                        }
                        value = expression.substring(opening, closing + 1).trim();
                    }
                    else {
                        name = expression.substring(1).trim();
                    }
                    if (!skipName) {
                        child = first;
                        while (child != null) {
                            if (child.matchesName(token) && child.hasAttribute(name, value)) {
                                break;
                            }
                            child = child.next;
                        }
                    }
                    else if (!hasAttribute(name, value)) {
                        return null;
                    }
                }
                else {
                    // The only other predicates accepted are last() and last()-n; any other form
                    // fails the step.
                    if (!expression.startsWith("last()")) {
                        return null;
                    }
                    int c2 = 0;
                    if ((opening = expression.indexOf('-')) > -1) {
                        expression = expression.substring(opening + 1).trim();
                        if (!isNumeric(expression)) {
                            return null;
                        }
                        c2 = parseNumber(expression);
                    }
                    // Walks back from the last child and skips c2 matching children, so last()-1
                    // selects the second-to-last child whose name matches.
                    for (child = last; child != null; child = child.previous) {
                        if (child.matchesName(token)) {
                            if (c2 == 0) {
                                break;
                            }
                            --c2;
                        }
                    }
                }
            }
            else if (!skipName) {
                // Without a predicate, the first child whose name matches is taken, or null if
                // none matches.
                for (child = first; child != null && !child.matchesName(token); child = child.next) {}
            }
        }
        if (skipName) {
            child = this;
        }
        return (toks.hasMoreTokens() && child != null) ? child.select(toks, false) : child;
    }
    
    public boolean matchesName(String expression) {
        // An empty name or * matches any element.
        if (expression.length() == 0 || expression.equals("*")) {
            return true;
        }
        return name.matches(expression);
    }
    
    private static boolean isNumeric(String text) {
        for (int i = 0; i < text.length(); ++i) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Called only after isNumeric has passed, so each character is a digit; a very long run of
     * digits wraps around int.
     */
    private static int parseNumber(String text) {
        int result = 0;
        for (int i = 0; i < text.length(); ++i) {
            result = result * 10 + (text.charAt(i) - '0');
        }
        return result;
    }
    
    public boolean hasAttribute(String name, String value) {
        String scope = "";
        // A name like p:n requires the attribute's prefix to equal p, while a plain name matches
        // an attribute with any prefix. The value comparison is exact and case-sensitive.
        int index = name.indexOf(':');
        if (index >= 0) {
            scope = name.substring(0, index);
            name = name.substring(index + 1);
        }
        for (int i = 0; i < attributes.size(); ++i) {
            NamespacedAttribute attribute = (NamespacedAttribute)attributes.elementAt(i);
            if ((scope.length() <= 0 || attribute.getPrefix().equals(scope)) && attribute.getName().equals(name) && attribute.getValue().equals(value)) {
                return true;
            }
        }
        return false;
    }
    
    public void appendChild(ScriptElement child) {
        child.parent = this;
        insertAfter(last, child);
    }
    
    /**
     * childCount is raised before linking in both branches. With an empty list or a null relChild,
     * the child goes to appendLast, which makes it the only element or places it at the head.
     */
    private void insertAfter(ScriptElement relChild, ScriptElement child) {
        if (detachedChildren.indexOf(child) != -1) {
            return;
        }
        ++childCount;
        if (first != null && last != null && relChild != null) {
            ScriptElement old_next = relChild.next;
            relChild.next = child;
            child.previous = relChild;
            child.next = old_next;
            if (old_next == null) {
                last = child;
            }
            childrenCache = null;
        }
        else {
            appendLast(child);
        }
    }
    
    private void appendLast(ScriptElement child) {
        if (first == null) {
            last = child;
            first = child;
            child.next = null;
            child.previous = null;
        }
        else {
            child.next = first;
            first.previous = child;
            first = child;
        }
        childrenCache = null;
    }
    
    public void removeChild(ScriptElement child) {
        // Children of another parent are ignored. A child naming this node as parent but not
        // linked into the list is recorded in detachedChildren instead of being unlinked.
        if (child.parent != this) {
            return;
        }
        if (!containsChild(child)) {
            detachedChildren.add(child);
            return;
        }
        // The removed node keeps its own parent, previous and next references; only its neighbors,
        // first and last are relinked.
        --childCount;
        ScriptElement oldprev = child.previous;
        ScriptElement oldnext = child.next;
        if (oldprev == null) {
            first = oldnext;
        }
        else {
            oldprev.next = oldnext;
        }
        if (oldnext == null) {
            last = oldprev;
        }
        else {
            oldnext.previous = oldprev;
        }
        childrenCache = null;
    }
    
    public ScriptElement childAt(int i) {
        ScriptElement n = first;
        // Zero-based: an index past the end gives null, and a negative index gives the first
        // child.
        while (i-- > 0 && n != null) {
            n = n.next;
        }
        return n;
    }
    
    public String getText() {
        return textBuffer.toString();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
