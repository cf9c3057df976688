package BelmeVan;

import java.util.Hashtable;

/** Loaded schema files kept by path while caching is enabled. */
public class SchemaCache
{
	public static boolean enabled = false;
	private static Hashtable<String, SchemaRoot> cache = new Hashtable<String, SchemaRoot>();

	/** The schema of the file: from the cache when enabled, else loaded. */
	public static SchemaRoot load(String file) throws CmsException
	{
		if (!enabled)
			return SchemaRoot.load(file);
		SchemaRoot root = cache.get(file);
		if (root == null)
		{
			root = SchemaRoot.load(file);
			cache.put(file, root);
		}
		return root;
	}

	public static void clear()
	{
		cache.clear();
	}
}
