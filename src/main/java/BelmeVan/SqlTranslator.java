package BelmeVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The step of a SELECT's result that applies the conditions the service did not (the client filters) to the rows;
 * it also translates a local view's name into the columns of its SELECT.
 */
public class SqlTranslator extends Querier
{
	private final ReportRequest provider;

	public SqlTranslator(ReportRequest provider, Querier next)
	{
		super(next);
		this.provider = provider;
	}

	/** The columns of the connection's local view of the name (named as the alias, else the view); null for other tables. */
	public ScriptParameter[] translate(String catalog, String schema, String name, String alias) throws Exception
	{
		// The name is looked up lower-cased, so a view is found whatever case the query uses, as
		// long as its key is stored in lower case.
		String text = provider.getLocalViews().get(name.toLowerCase());
		if (text == null)
			return null;
		String table = alias == null ? name : alias;
		SelectQuery query = (SelectQuery) SqlParser.parse(text, new StatementContext());
		Vector<ScriptParameter> columns = new Vector<ScriptParameter>();
		for (SelectItem item : query.getColumns())
		{
			// A * item expands to every column of the view's table, each renamed to the alias or
			// view name; any other item becomes a VARCHAR(2000) column in the connection's schema.
			if (item instanceof SelectAllItem)
				for (ScriptParameter c : SettingsParser.getTableDefinition(provider, query.getTableName(), true).getColumns())
					columns.add(new ScriptParameter(table, c.getSchema(), c.getColumnName(), c.getDescription(), c.getDataType(), c.getColumnSize()));
			else
				columns.add(new ScriptParameter(table, provider.getSchema(), ((BaseColumn) item).getName(), "", java.sql.Types.VARCHAR, 2000));
		}
		return columns.toArray(new ScriptParameter[0]);
	}

	/** The rows that meet every condition of the run; a condition the row does not decide keeps it. */
	@Override
	protected List<ItemData> filter(ScriptNode node) throws Exception
	{
		// Conditions compare with case only when QueryEngineMode is CaseSensitive, in any letter
		// case.
		boolean caseSensitive = ConfigUtil.equalsIgnoreCase("CaseSensitive", provider.getProperty("QueryEngineMode"));
		List<ItemData> kept = new ArrayList<ItemData>();
		for (ItemData row : super.filter(node))
		{
			boolean keep = true;
			for (SqlExpression condition : node.getFilters())
			{
				ExpressionResult result = condition.evaluate(toMap(row), caseSensitive);
				// UNDEFINED keeps the row; false or any other non-boolean result drops it. Every
				// condition is evaluated even after one has dropped the row.
				keep &= result.getType() == DataType.UNDEFINED || (result.getType() == DataType.BOOLEAN && result.asBoolean(false));
			}
			if (keep)
				kept.add(row);
		}
		return kept;
	}
}
