package BelmeVan;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** Metrics or dimensions by id, in the order they were added. */
public class MetadataLookup implements Iterable<MetadataField>
{
	private final LinkedHashMap<String, MetadataField> items = new LinkedHashMap<String, MetadataField>();

	public void add(String id, MetadataField item)
	{
		items.put(id, item);
	}

	/** The item with the id, or null. */
	public MetadataField lookup(String id)
	{
		return items.get(id);
	}

	@Override
	public Iterator<MetadataField> iterator()
	{
		return items.values().iterator();
	}
}
