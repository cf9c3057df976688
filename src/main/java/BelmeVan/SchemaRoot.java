package BelmeVan;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The top of a schema file. The file is XML: every element is a schema node with the attributes
 * name, min, max (numbers) and unused="true"; the document element is the root, e.g.
 * {@code <schema name="810"><segment name="BIG" min="1" max="1"/></schema>}.
 */
public class SchemaRoot extends SchemaElement
{
	public SchemaRoot(String name)
	{
		super(name, 1, 1, false);
	}

	/** Loads a schema file. */
	public static SchemaRoot load(String file) throws CmsException
	{
		try
		{
			Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
			SchemaRoot root = new SchemaRoot(top.getAttribute("name"));
			addChildren(root, top);
			return root;
		}
		catch (Exception e)
		{
			throw new CmsException(e, 1001, "Cannot load schema " + file + ": " + CmsException.describe(e));
		}
	}

	private static void addChildren(SchemaElement parent, Element element)
	{
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				Element e = (Element) n;
				SchemaElement child = new SchemaElement(e.getAttribute("name"), Integer.parseInt(e.getAttribute("min")),
					Integer.parseInt(e.getAttribute("max")), "true".equals(e.getAttribute("unused")));
				parent.addChild(child);
				addChildren(child, e);
			}
		}
	}
}
