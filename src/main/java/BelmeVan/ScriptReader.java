/*
 * Turns script XML into a tree of ScriptElement nodes, each carrying its tag processor. The DOM
 * parser reads the text, then readNode walks the elements depth-first, sharing one NodeContext and
 * one ordinal counter across the whole tree. A prefix's namespace URI comes from the element's own
 * xmlns: declarations, or else from its parent. Each processor is chosen only after its node's
 * subtree and text have been read.
 */
package BelmeVan;

import java.io.StringReader;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Reads a script (XML) into a tree of ScriptElement, each tag with its processor in userData. */
public class ScriptReader
{
	private final NodeContext context;
	/**
	 * Incremented as each node is created and before its children are read, so nodes are numbered
	 * in document order: root 0, its first child 1, that child's first child 2.
	 */
	private int ordinal = 0;

	private ScriptReader(String source)
	{
		context = new NodeContext(source);
	}

	/** Reads the script text; its root node is returned. */
	public static ScriptElement read(String script, String source) throws ScriptException
	{
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(script))).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new ScriptException(source, "The script cannot be read: " + e.getMessage(), e);
		}
		return new ScriptReader(source).readNode(root, null, 0, 0);
	}

	private ScriptElement readNode(Element element, ScriptElement parent, int index, int depth)
		throws ScriptException
	{
		String qname = element.getTagName();
		int colon = qname.indexOf(':');
		String prefix = colon < 0 ? "" : qname.substring(0, colon);
		Vector properties = new Vector();
		Vector<String[]> attrs = new Vector<String[]>();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++)
		{
			String name = map.item(i).getNodeName();
			String value = map.item(i).getNodeValue();
			if (name.startsWith("xmlns:"))
			{
				// "xmlns:" is 6 characters, so a declaration xmlns:rsb stores prefix rsb. A plain
				// xmlns attribute falls to attrs.
				properties.add(new NamespacedAttribute(name.substring(6), "", "xmlns", value));
			}
			else
			{
				attrs.add(new String[] { name, value });
			}
		}
		String uri = "";
		for (Object p : properties)
		{
			if (((NamespacedAttribute) p).getName().equals(prefix))
			{
				uri = ((NamespacedAttribute) p).getValue();
			}
		}
		// The element's own declaration wins; the parent is asked only for a prefixed name. A
		// prefixed root with no declaration keeps "".
		if (uri.length() == 0 && prefix.length() > 0 && parent != null)
		{
			uri = parent.resolveValue(prefix);
		}
		// With no colon, colon is -1 and substring(0) keeps the whole name as the local name.
		ScriptElement node = new ScriptElement(parent, qname, qname.substring(colon + 1), prefix, uri,
			new Vector(), properties, index, depth, context, ordinal++);
		for (String[] attr : attrs)
		{
			int c = attr[0].indexOf(':');
			String p = c < 0 ? "" : attr[0].substring(0, c);
			// Prefixes are resolved through the built node, so its own declarations apply;
			// unprefixed attributes get an empty URI.
			node.attributes.add(new NamespacedAttribute(attr[0].substring(c + 1), c < 0 ? "" : node.resolveValue(p), p,
				attr[1]));
		}
		if (parent != null)
		{
			// Appended before its own children are read, keeping each parent's children in
			// document order.
			parent.appendChild(node);
		}
		NodeList children = element.getChildNodes();
		// Counts element children only; text and comment nodes take no index.
		int childIndex = 0;
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child instanceof Element)
			{
				readNode((Element) child, node, childIndex++, depth + 1);
			}
			else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				// Text and CDATA pieces are joined across interleaved child elements.
				node.textBuffer.append(child.getNodeValue());
			}
		}
		node.userData = processorOf(node);
		return node;
	}

	/** The processor of a tag by its name; none for elements that are not tags (attr, input, output). */
	private static TagProcessor processorOf(ScriptElement node) throws ScriptException
	{
		String label = node.getQualifiedName();
		if (ErrorBlockTag.TAG_NAMES.contains(label))
			return new ErrorBlockTag(node);
		if (TryTag.TAG_NAMES.contains(label))
			return new TryTag(node);
		if (FinallyTag.TAG_NAMES.contains(label))
			return new FinallyTag(node);
		if (CatchTag.TAG_NAMES.contains(label))
			return new CatchTag(node);
		if (LoopTag.TAG_NAMES.contains(label))
			return new LoopTag(node);
		if (ContinueTag.CONTINUE_NAMES.contains(label))
			return new ContinueTag(node);
		if (InfoTag.TAG_NAMES.contains(label))
			return new InfoTag(node);
		if (SetTag.TAG_NAMES.contains(label))
			return new SetTag(node);
		if (PushTag.TAG_NAMES.contains(label))
			return new PushTag(node);
		// The first matching set wins. An unmatched name with a prefix is an error, while an
		// unprefixed one gets no processor.
		if (label.indexOf(':') >= 0)
			throw new TagException(label, "Unknown tag " + label + ".", node);
		return null;
	}
}
