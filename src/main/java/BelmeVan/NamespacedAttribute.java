/*
 * Holds one attribute's local name, namespace URI, prefix and value (all "" when built with no
 * arguments) and renders it as name="value" text. Equality means two things: against a String it
 * compares names, and against another attribute it compares only the namespace URI and the local
 * name.
 */
package BelmeVan;

public class NamespacedAttribute extends BaseNamedValue
{
    String name;
    String namespaceUri;
    String prefix;
    String value;

    public NamespacedAttribute(String name, String namespaceUri, String prefix, String value)
    {
        this.name = name;
        this.namespaceUri = namespaceUri;
        this.prefix = prefix;
        this.value = value;
    }

    public NamespacedAttribute()
    {
        this.name = "";
        this.namespaceUri = "";
        this.prefix = "";
        this.value = "";
    }

    public String getName()
    {
        return name;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getValue()
    {
        return value;
    }

    public boolean matchesName(String name)
    {
        // A colon after the first character marks a qualified name, which is compared with
        // prefix:name, so "x:id" matches prefix x and name id. With no colon, or a colon at the
        // start, only the local name is compared.
        if (name.indexOf(':') > 0)
            return name.equals(prefix + ":" + this.name);

        return name.equals(this.name);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof String)
            return matchesName((String)obj);

        if (obj instanceof NamespacedAttribute)
        {
            NamespacedAttribute att = (NamespacedAttribute)obj;
            return (namespaceUri.equals(att.namespaceUri)) && (name.equals(att.name));
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public String toString()
    {
        StringBuffer output = new StringBuffer();

        if (prefix.length() > 0)
            output.append(prefix + ":");

        // Single quotes are used when the value contains a double quote, so the value a"b renders
        // as name='a"b'.
        char quote = (value.indexOf('"') > -1) ? '\'' : '"';
        output.append(name + "=" + quote + value + quote);
        return output.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
