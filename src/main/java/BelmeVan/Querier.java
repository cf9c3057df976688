package BelmeVan;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A step of the making of a SELECT's result from the rows read; the steps form a chain (getNext). This step, the
 * first, takes the rows the steps after it keep, up to the limit, and gives the SELECT list's values of them.
 */
public class Querier
{
	private final Querier next;

	public Querier(Querier next)
	{
		this.next = next;
	}

	/** The step after this one, or null. */
	public Querier getNext()
	{
		return next;
	}

	/** The rows of the run that pass this step and the ones after it. */
	protected List<ItemData> filter(ScriptNode node) throws Exception
	{
		return next == null ? node.getRows() : next.filter(node);
	}

	/** The result of the run: the rows kept, at most limit of them (all when limit is negative), as the SELECT list gives them. */
	@SuppressWarnings("unchecked")
	public ScriptObject execute(ScriptNode node, Hashtable parameters, int limit) throws Exception
	{
		List<ItemData> rows = filter(node);
		if (limit >= 0 && rows.size() > limit)
			rows = rows.subList(0, limit);
		Vector<ScriptParameter> metadata = (Vector<ScriptParameter>) node.getScriptNode().getSymbols().get("DataMetadata");
		List<String> names = new ArrayList<String>();
		List<BaseColumn> items = new ArrayList<BaseColumn>();
		for (SelectItem item : node.getSession().getColumns())
		{
			if (item instanceof SelectAllItem)
			{
				for (ItemData row : rows)
					for (String name : row.getNames())
						if (!names.contains(name))
						{
							names.add(name);
							items.add(new ReportColumn(name));
						}
			}
			else
			{
				names.add(((BaseColumn) item).getName());
				items.add((BaseColumn) item);
			}
		}
		ScriptParameter[] columns = new ScriptParameter[names.size()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = column(node.getSession().getStatement().getTableName(), names.get(i), items.get(i), metadata);
		List<Object[]> values = new ArrayList<Object[]>();
		for (ItemData row : rows)
		{
			Object[] value = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
			{
				BaseColumn item = items.get(i);
				if (item.getDataType() == null)
					value[i] = row.getValue(item.getId());
				else
					value[i] = item.evaluate(toMap(row), false).format(null);
			}
			values.add(value);
		}
		return new ScriptObject(columns, values);
	}

	/** The result column: the type and size of the table's column the item reads, else text. */
	private static ScriptParameter column(String table, String name, BaseColumn item, Vector<ScriptParameter> metadata)
	{
		if (item.getDataType() == null && metadata != null)
			for (ScriptParameter c : metadata)
				if (c.getColumnName().equalsIgnoreCase(item.getId()))
					return new ScriptParameter(table, c.getSchema(), name, c.getDescription(), c.getDataType(), c.getColumnSize());
		return new ScriptParameter(table, "", name, "", Types.VARCHAR, 2000);
	}

	/** The row's values by name for expressions: numbers as numbers, the rest as text. */
	protected static Map<String, Object> toMap(ItemData row)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		for (String name : row.getNames())
		{
			String value = row.getValue(name);
			map.put(name, value != null && value.matches("-?\\d+(\\.\\d+)?") ? new java.math.BigDecimal(value) : value);
		}
		return map;
	}
}
