package BelmeVan;

import java.util.Vector;

/** The schema files added to the EDI settings. */
public class SchemaFileSet
{
	private Vector schemas = new Vector();

	/** Loads the schema file and adds it. */
	public void addSchemaFile(String file) throws CmsException
	{
		schemas.add(SchemaCache.load(file));
	}

	/** The loaded schemas (SchemaRoot), in the order added. */
	public Vector getSchemas()
	{
		return schemas;
	}

	/** The node with the name in the validator's root schema if it has one, else in the loaded schemas; null when none. */
	public SchemaNode findSchema(SchemaValidator validator, String name)
	{
		if (validator.getRoot() != null)
			return validator.getRoot().find(name);
		for (Object schema : schemas)
		{
			SchemaNode found = ((SchemaNode) schema).find(name);
			if (found != null)
				return found;
		}
		return null;
	}
}
