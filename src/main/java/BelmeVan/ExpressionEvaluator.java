package BelmeVan;

import java.util.Collections;

/** Evaluates expression trees that need no row. */
public class ExpressionEvaluator
{
	/** True when the node's value is known without a row. */
	public static boolean canEvaluate(BaseTask node, boolean caseSensitive)
	{
		if (node instanceof AbstractTask)
			return ((AbstractTask) node).canHandle(caseSensitive);
		return node != null && node.isConstant();
	}

	/** The node's value without a row. */
	public static ExpressionResult evaluate(BaseTask node, boolean caseSensitive)
	{
		if (node instanceof AbstractTask)
			return ((AbstractTask) node).createResult(caseSensitive);
		return node.evaluate(Collections.<String, Object>emptyMap(), caseSensitive);
	}

	/** The tables the data reads, or null when it reads none. */
	public static CloneableList<DataReference> collectReferences(QueryData data)
	{
		if (data == null || data.getTables().isEmpty())
			return null;
		CloneableList<DataReference> references = new CloneableList<DataReference>();
		for (Table table : data.getTables())
			references.add(new DataReference(table));
		return references;
	}

	/** True when the name names no table. */
	public static boolean isEmptyTableName(String name)
	{
		return ConfigUtil.isNullOrEmpty(name);
	}
}
