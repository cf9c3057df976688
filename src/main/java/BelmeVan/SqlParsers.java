/*
 * Parses SQL by recursive descent over one SqlParser, whose token index every method here advances
 * as it reads. Statement constructors call these rules in order: table or table source, WHERE,
 * then the trailing clauses, which check that the statement ends. Expressions bind from weakest to
 * strongest: OR, AND, NOT, a predicate (comparison, IS, [NOT] LIKE, [NOT] IN), then + - ||, then *
 * / %, unary minus and a primary. parseTableSource writes the table, tableName, subQuery and
 * sometimes columns straight into the SelectQuery. Errors come from the parser's error helpers as
 * DriverExceptions.
 */
package BelmeVan;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The parsing rules the statements share: tables, expressions, WHERE, column lists, subqueries. */
public class SqlParsers
{
	/** Words that end an expression or a name and cannot be an alias. */
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE", "GROUP",
		"BY", "HAVING", "ORDER", "LIMIT", "UNION", "ALL", "AS", "ON", "USING", "WHEN", "THEN", "MATCHED", "AND", "OR",
		"NOT", "IN", "IS", "LIKE", "CONTAINS", "JOIN", "SET", "VALUES", "INTO", "EXISTS", "ASC", "DESC"));

	/** Reads the keyword or symbol when it comes next. */
	public static boolean skip(SqlParser p, String s)
	{
		// At the end token nextToken does not advance, so a match there cannot move past the end.
		if (!p.peekToken().matches(s))
			return false;
		p.nextToken();
		return true;
	}

	private static boolean isKeyword(Token t)
	{
		// Only bare words are checked, upper-cased, so a quoted name such as "FROM" can still be a
		// table or an alias.
		return t.kind == Token.WORD && KEYWORDS.contains(t.text.toUpperCase());
	}

	/** Reads [catalog.][schema.]name; the name is null when the statement has ended. */
	public static Table parseTable(SqlParser p, StatementContext context) throws DriverException
	{
		// The parts shift left as each name is read, so the last name read is always the table.
		// For a.b.c the parts are [a, b, c]; for c alone they are [null, null, c]; with four parts
		// the first is dropped.
		String[] parts = new String[3];
		// An all-null Table is returned, not an error; SelectQuery's constructor catches this
		// through its empty tableName check.
		if (p.isEmpty())
			return new Table(null, null, null, null);
		do
		{
			Token t = p.nextToken();
			if (!t.isName() || isKeyword(t))
				throw p.expected("table name", t);
			parts[0] = parts[1];
			parts[1] = parts[2];
			parts[2] = t.text;
		}
		while (skip(p, "."));
		return new Table(parts[0], parts[1], parts[2], null);
	}

	/** Reads [AS] alias; null when none follows. */
	public static String parseAlias(SqlParser p) throws DriverException
	{
		// After AS any name token is taken. Without AS only a quoted name or a non-keyword word
		// is, so in "FROM t WHERE" the WHERE is not read as t's alias.
		if (skip(p, "AS"))
		{
			Token t = p.nextToken();
			if (!t.isName())
				throw p.expected("alias", t);
			return t.text;
		}
		Token t = p.peekToken();
		if (t.kind == Token.QUOTED || (t.kind == Token.WORD && !isKeyword(t)))
			return p.nextToken().text;
		return null;
	}

	/** Reads the alias of the statement's table and returns the reference to it. */
	public static TableReference parseTableReference(SqlParser p, SqlStatement stmt) throws DriverException
	{
		Table t = stmt.getTable();
		t.setAlias(parseAlias(p));
		return new TableReference(t.getCatalog(), t.getSchema(), t.getName(), t.getAlias());
	}

	/**
	 * Reads a table [alias], or (SELECT ...) [alias] as its table, named by the alias, else by the SELECT's table; the
	 * SELECT's columns become the statement's when it has none of its own (a MERGE's USING source).
	 */
	public static void parseTableSource(StatementContext context, SelectQuery stmt, SqlParser p) throws Exception
	{
		if (p.peekToken().matches("("))
		{
			SubQuery sub = parseSubQuery(p, context);
			String alias = parseAlias(p);
			// The subquery's table is named by its alias when one is given, else by the inner
			// SELECT's table name. For (SELECT * FROM a) x it is named x; without x it is named a.
			stmt.table = new Table(null, null, alias == null ? sub.getStatement().getTableName() : alias, alias);
			stmt.subQuery = sub;
			// The inner SELECT's columns are copied only when the statement has none yet. A SELECT
			// has already parsed its items before FROM.
			if (stmt.columns.isEmpty())
				stmt.columns.addAll(sub.getStatement().getColumns());
		}
		else
		{
			stmt.table = parseTable(p, context);
			stmt.table.setAlias(parseAlias(p));
		}
		stmt.tableName = stmt.table.getName();
	}

	/** Reads ( SELECT ... ). */
	public static SubQuery parseSubQuery(SqlParser p, StatementContext context) throws Exception
	{
		p.expect("(");
		SelectQuery q = new SelectQuery(p, context);
		// The inner SELECT's trailing-clause check accepts a ")" as the end, so the closing
		// parenthesis is left here to be read.
		p.expect(")");
		return new SubQuery(q);
	}

	/** Reads WHERE condition; null when no WHERE follows. */
	public static Condition parseWhereClause(SqlParser p, SqlStatement stmt) throws DriverException
	{
		return skip(p, "WHERE") ? toCondition(parseExpression(p, stmt)) : null;
	}

	/** Reads column names separated by commas. */
	public static CloneableList<SelectItem> parseColumnList(SqlParser p, SqlStatement stmt) throws DriverException
	{
		CloneableList<SelectItem> list = new CloneableList<SelectItem>();
		do
		{
			// Only a primary is read, so an operator, a function or a * in the list raises the
			// column-name error.
			Expression e = parsePrimary(p, stmt);
			if (!(e instanceof ReportColumn))
				throw p.expected("column name", p.peekToken());
			list.add((ReportColumn) e);
		}
		while (skip(p, ","));
		return list;
	}

	/** Reads one SELECT item: *, t.*, or an expression [[AS] alias]. */
	public static SelectItem parseSelectItem(SqlParser p, SqlStatement stmt) throws DriverException
	{
		Expression e = parseExpression(p, stmt);
		// A bare * or t.* takes no alias and is returned as it is.
		if (e instanceof SelectAllItem)
			return (SelectAllItem) e;
		String alias = parseAlias(p);
		if (e instanceof ReportColumn)
		{
			ReportColumn c = (ReportColumn) e;
			// An aliased column is rebuilt under the alias; an unaliased one is returned
			// unchanged.
			return alias == null ? c : new ReportColumn(c.getParent(), c.getId(), alias, null, true, alias);
		}
		if (e instanceof FunctionExpression && alias != null)
			e = new FunctionExpression(((FunctionExpression) e).getName(), alias, ((FunctionExpression) e).getArguments());
		// Without an alias a function keeps its own child name. Any other expression is numbered
		// by its place in the list: a+1 as the third item becomes expr3, since the two items
		// before it are already in the list.
		String name = alias != null ? alias
			: e instanceof FunctionExpression ? ((FunctionExpression) e).getChildName() : "expr" + (stmt.getColumns().size() + 1);
		return new ReportColumn(null, name, name, e, alias != null, alias);
	}

	/** Reads the clauses after WHERE (GROUP BY, HAVING, ORDER BY, LIMIT, UNION for a SELECT); then the statement must end. */
	public static void parseTrailingClauses(SqlStatement stmt, SqlParser p) throws Exception
	{
		if (stmt instanceof SelectQuery)
		{
			SelectQuery q = (SelectQuery) stmt;
			// The clauses are read only in this order. One out of order, such as LIMIT before
			// ORDER BY, is left unread and fails the end check below.
			if (skip(p, "GROUP"))
			{
				p.expect("BY");
				do
					q.getGroupByItems().add(parseExpression(p, stmt));
				while (skip(p, ","));
			}
			if (skip(p, "HAVING"))
				q.setHavingClause(toCondition(parseExpression(p, stmt)));
			if (skip(p, "ORDER"))
			{
				p.expect("BY");
				do
				{
					Expression e = parseExpression(p, stmt);
					boolean desc = skip(p, "DESC");
					if (!desc)
						skip(p, "ASC");
					q.getOrderByItems().add(new OrderByItem(e, desc));
				}
				while (skip(p, ","));
			}
			if (skip(p, "LIMIT"))
				q.setLimitClause(parseExpression(p, stmt));
			if (skip(p, "UNION"))
			{
				// UNION and UNION ALL build the same chained query. The nested SelectQuery reads
				// its own trailing clauses, so any clauses after the second SELECT belong to it.
				skip(p, "ALL");
				q.setUnion(new SelectQuery(p, stmt.getContext()));
			}
		}
		Token t = p.peekToken();
		// A ")" is allowed here so that a subquery or a union inside parentheses can end where the
		// caller expects the parenthesis.
		if (!t.isEnd() && !t.matches(")"))
			throw p.unexpected(t);
	}

	/** A condition of the expression: itself, or "expression IS TRUE". */
	static Condition toCondition(Expression e)
	{
		if (e instanceof Condition)
			return (Condition) e;
		// A plain expression such as a column becomes "expression IS TRUE", so AND, OR, WHERE and
		// HAVING always hold Conditions.
		return new Comparison(e, ComparisonOperator.IS, "IS", new Literal(ExpressionResult.trueValue()));
	}

	/** Reads an expression: OR of AND of [NOT] predicates over arithmetic of primaries. */
	public static Expression parseExpression(SqlParser p, SqlStatement stmt) throws DriverException
	{
		Expression e = parseAnd(p, stmt);
		// Chains build to the left: a OR b OR c becomes (a OR b) OR c. parseAnd does the same for
		// AND.
		while (skip(p, "OR"))
			e = new CompoundCondition(toCondition(e), LogicalOperator.Or, toCondition(parseAnd(p, stmt)));
		return e;
	}

	static Expression parseAnd(SqlParser p, SqlStatement stmt) throws DriverException
	{
		Expression e = parseNot(p, stmt);
		while (skip(p, "AND"))
			e = new CompoundCondition(toCondition(e), LogicalOperator.And, toCondition(parseNot(p, stmt)));
		return e;
	}

	private static Expression parseNot(SqlParser p, SqlStatement stmt) throws DriverException
	{
		if (!skip(p, "NOT"))
			return parsePredicate(p, stmt);
		// NOT binds tighter than AND, so NOT a AND b is (NOT a) AND b; NOT NOT a nests two
		// negations.
		return new NegatedExpression(parseNot(p, stmt));
	}

	private static Expression parsePredicate(SqlParser p, SqlStatement stmt) throws DriverException
	{
		Expression left = parseAdditive(p, stmt);
		Token t = p.peekToken();
		// Any symbol is offered to ComparisonOperator.of; where it yields null, the token is left
		// for the IS, LIKE and IN checks below.
		ComparisonOperator op = t.kind == Token.SYMBOL || t.matches("LIKE") || t.matches("CONTAINS") ? ComparisonOperator.of(t.text) : null;
		if (op != null)
		{
			p.nextToken();
			return new Comparison(left, op, t.text, parseAdditive(p, stmt));
		}
		if (t.matches("IS"))
		{
			p.nextToken();
			boolean not = skip(p, "NOT");
			Token v = p.nextToken();
			if (!v.matches("NULL") && !v.matches("TRUE") && !v.matches("FALSE"))
				throw p.expected("NULL, TRUE or FALSE", v);
			return new Comparison(left, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS, not ? "IS NOT" : "IS", literalOf(v));
		}
		// The position is saved because NOT is read before it is known whether LIKE or IN follows.
		int start = p.getPosition();
		boolean not = skip(p, "NOT");
		if (skip(p, "LIKE"))
			return new Comparison(left, not ? ComparisonOperator.NOT_LIKE : ComparisonOperator.LIKE, not ? "NOT LIKE" : "LIKE", parseAdditive(p, stmt));
		if (skip(p, "IN"))
		{
			p.expect("(");
			CloneableList<Expression> items = new CloneableList<Expression>();
			// Each list item is additive, not a full expression, so a comparison or an AND or OR
			// inside IN ( ... ) is not accepted.
			do
				items.add(parseAdditive(p, stmt));
			while (skip(p, ","));
			p.expect(")");
			return new Comparison(left, not ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, not ? "NOT IN" : "IN", new ExpressionList(items));
		}
		// A NOT not followed by LIKE or IN is given back, and the left operand alone is the
		// result.
		p.setPosition(start);
		return left;
	}

	private static Expression parseAdditive(SqlParser p, SqlStatement stmt) throws DriverException
	{
		Expression e = parseMultiplicative(p, stmt);
		while (p.peekToken().matches("+") || p.peekToken().matches("-") || p.peekToken().matches("||"))
			e = new OperatorExpression(e, p.nextToken().text, parseMultiplicative(p, stmt));
		return e;
	}

	private static Expression parseMultiplicative(SqlParser p, SqlStatement stmt) throws DriverException
	{
		Expression e = parseUnary(p, stmt);
		while (p.peekToken().matches("*") || p.peekToken().matches("/") || p.peekToken().matches("%"))
			e = new OperatorExpression(e, p.nextToken().text, parseUnary(p, stmt));
		return e;
	}

	private static Expression parseUnary(SqlParser p, SqlStatement stmt) throws DriverException
	{
		if (!skip(p, "-"))
			return parsePrimary(p, stmt);
		Token t = p.peekToken();
		// A minus right before a number folds into a negative literal: -5 gives the literal "-5".
		// Anything else becomes 0 minus the operand: -x gives 0 - x.
		if (t.kind == Token.NUMBER)
			return new Literal(new ExpressionResult(DataType.NUMBER, "-" + p.nextToken().text));
		return new OperatorExpression(new Literal(ExpressionResult.of(0)), "-", parseUnary(p, stmt));
	}

	private static Literal literalOf(Token t)
	{
		if (t.matches("NULL"))
			return new Literal(ExpressionResult.empty());
		// Only NULL, TRUE and FALSE reach this: NULL gives an empty result, TRUE true and FALSE
		// false.
		return new Literal(ExpressionResult.of(t.matches("TRUE")));
	}

	/** Reads a literal, @parameter, (expression), *, column [t.]name or function call name(args). */
	private static Expression parsePrimary(SqlParser p, SqlStatement stmt) throws DriverException
	{
		Token t = p.nextToken();
		if (t.kind == Token.STRING)
			return new Literal(ExpressionResult.of(t.text));
		if (t.kind == Token.NUMBER)
			return new Literal(new ExpressionResult(DataType.NUMBER, t.text));
		if (t.matches("NULL") || t.matches("TRUE") || t.matches("FALSE"))
			return literalOf(t);
		if (t.kind == Token.PARAM)
		{
			StatementContext c = stmt.getContext();
			// Parameters are replaced by their values while parsing, so the StatementContext must
			// already hold every @name used.
			if (c == null || !c.getParameters().containsKey(t.text))
				throw p.error(Messages.format("No value for parameter @{0}.", t.text));
			return new Literal(ExpressionResult.of(c.getParameters().get(t.text)));
		}
		if (t.matches("("))
		{
			Expression e = parseExpression(p, stmt);
			p.expect(")");
			return e;
		}
		// This is how COUNT(*) gets its argument: the * comes back as an unqualified
		// SelectAllItem.
		if (t.matches("*"))
			return new SelectAllItem(null);
		if (!t.isName() || isKeyword(t))
			throw p.expected("an expression", t);
		String qualifier = null, name = t.text;
		// Each dot moves the name into the qualifier: s.t.c gives qualifier s.t and name c, and
		// t.* gives SelectAllItem("t").
		while (skip(p, "."))
		{
			if (skip(p, "*"))
				return new SelectAllItem(qualifier == null ? name : qualifier + "." + name);
			Token part = p.nextToken();
			if (!part.isName())
				throw p.expected("name", part);
			qualifier = qualifier == null ? name : qualifier + "." + name;
			name = part.text;
		}
		if (!skip(p, "("))
			return new ReportColumn(qualifier == null ? null : new ColumnGroup(qualifier, qualifier), name);
		CloneableList<BaseTask> args = new CloneableList<BaseTask>();
		// An empty list such as NOW() is allowed; otherwise the arguments are full expressions
		// separated by commas.
		if (!skip(p, ")"))
		{
			do
				args.add(parseExpression(p, stmt));
			while (skip(p, ","));
			p.expect(")");
		}
		return new FunctionExpression(qualifier == null ? name : qualifier + "." + name, args);
	}
}
