/*
 * Parses and holds a SQL MERGE statement: a target table, a USING source, an ON condition and an
 * ordered list of WHEN MATCHED and WHEN NOT MATCHED clauses. The parsing constructor reads tokens
 * in a fixed order: the first keyword, INTO and the target, USING and the source, ON and the
 * condition, then clauses until the end of input. Anything else raises a parser error. Clause
 * parsing depends on lookahead helpers that save and restore the parser position. Visiting,
 * cloning and table lookup then walk the parsed parts.
 */
package BelmeVan;

public class MergeStatement extends SqlStatement {
  private Table usingSource;

  private Condition onCondition;

  /**
   * Clauses keep their source order. Each is an update clause with column=value mappings, an
   * insert clause whose columns carry their VALUES, or a delete clause.
   */
  private CloneableList<MergeClause> matchClauses;

  /**
   * Used by clone. The table, source and condition stay null until copyFrom fills them.
   */
  public MergeStatement(StatementContext context) {
    super(context);
    matchClauses = new CloneableList<MergeClause>();
  }

  public MergeStatement(SqlParser p, StatementContext context) throws Exception {
    super(context);
    matchClauses = new CloneableList<MergeClause>();

    // Empty input is rejected before any token is read.
    if (p.isEmpty())
      throw p.error(Messages.format("Empty statement.", p.isEmpty()));

    //MERGE/INSERT
    p.nextToken();
    //INTO
    p.expect("INTO");

    // A temporary SelectQuery parses the target as a table source. Only its table name and table
    // are kept.
    SelectQuery tableSource = new SelectQuery(context);
    SqlParsers.parseTableSource(context, tableSource, p);
    tableName = tableSource.getTableName();
    table = tableSource.getTable();
    if (table == null || ConfigUtil.isNullOrEmpty(table.getName())) {
      throw p.error(Messages.format("Expected table name but statement ended prematurely."));
    }

    //USING

    p.expect("USING");

    // A second SelectQuery parses the USING source. Any columns it collected are added to this
    // statement's columns.
    tableSource = new SelectQuery(context);
    SqlParsers.parseTableSource(context, tableSource, p);
    usingSource = tableSource.getTable();
    if (usingSource == null || ConfigUtil.isNullOrEmpty(usingSource.getName())) {
      throw p.error(Messages.format("Expected table name but statement ended prematurely."));
    }

    CloneableList<SelectItem> selectList = tableSource.getColumns();
    if (selectList != null && selectList.size() > 0) {
      getColumns().addAll(selectList);
    }
    //ON

    p.expect("ON");
    onCondition = parseOnCondition(p, this);

    // The clause loop checks for the end first, so a statement that ends right after the ON
    // condition is accepted with no clauses.
    parseMatchClauses(p);
  }

  public void setMatchClauses(CloneableList<MergeClause> matchClauses) {
    this.matchClauses = matchClauses;
  }

  public Table getUsingSource() {
    return usingSource;
  }

  public Condition getOnCondition() {
    return onCondition;
  }

  public CloneableList<MergeClause> getMatchClauses() {
    return matchClauses;
  }

  @Override
  public void accept(StatementVisitor visitor) throws Exception {
    // Expects table, usingSource and onCondition to be non-null, as they are after the parsing
    // constructor.
    table.accept(visitor);
    usingSource.accept(visitor);
    onCondition.accept(visitor);

    // Only update and insert clauses supply columns to visit. Delete clauses contribute nothing.
    for (MergeClause matchClause : matchClauses) {
      CloneableList<SelectItem> columns = null;

      if (matchClause instanceof MergeUpdateClause) {
        columns = matchClause.getColumns();
      } else if (matchClause instanceof MergeInsertClause) {
        columns = matchClause.getColumns();
      }

      if (columns != null) {
        for (SelectItem col : columns) {
          col.accept(visitor);
        }
      }
    }
  }

  @Override
  public Object clone() {
    MergeStatement newObj = new MergeStatement(null);
    newObj.copyFrom(this);

    return newObj;
  }

  @Override
  protected void copyFrom(SqlStatement o) {
    super.copyFrom(o);

    MergeStatement m = (MergeStatement) o;

    // The source and condition are cloned, and each clause is rebuilt from its type with a cloned
    // column list. Rebuilt clauses are appended to this object's list, which is empty when reached
    // through clone.
    this.usingSource = (Table) m.usingSource.clone();

    this.onCondition = (Condition) m.onCondition.clone();

    for (MergeClause matchClause : m.matchClauses) {
      MergeClause newMC = null;

      CloneableList<SelectItem> newCln = null;

      if (matchClause.getType() == MergeClauseType.MERGE_UPDATE) {
        newCln = matchClause.getColumns();
        newCln = (CloneableList<SelectItem>) newCln.clone();
        newMC = new MergeUpdateClause(newCln);
      } else if (matchClause.getType() == MergeClauseType.MERGE_INSERT) {
        newCln = matchClause.getColumns();
        newCln = (CloneableList<SelectItem>) newCln.clone();
        newMC = new MergeInsertClause(newCln);
      } else if (matchClause.getType() == MergeClauseType.MERGE_DELETE
          ) {
        newMC = new MergeDeleteClause();
      }
      matchClauses.add(newMC);
    }
  }

  @Override
  public Table findTable(String name) {
    Table otable = getUsingSource();
    Table itable = getTable();

    // Aliases are checked before names, and the USING source before the target, all ignoring case.
    // For example, in MERGE INTO t USING s AS t, the name "t" resolves to the source because its
    // alias matches first. Names that match nothing go to the superclass lookup.
    if (ConfigUtil.equalsIgnoreCase(otable.getAlias(), name)) {
      return otable;
    } else if (ConfigUtil.equalsIgnoreCase(itable.getAlias(), name)) {
      return itable;
    } else if (ConfigUtil.equalsIgnoreCase(otable.getName(), name)) {
      return otable;
    } else if (ConfigUtil.equalsIgnoreCase(itable.getName(), name)) {
      return itable;
    }
    return super.findTable(name);
  }

  private void parseMatchClauses(SqlParser p) throws Exception {
    // Each pass must consume one whole clause. Input that starts with neither WHEN MATCHED THEN
    // nor WHEN NOT MATCHED THEN raises a syntax error that reports the parser position.
    while (!p.peekToken().isEnd()) {
      if (isWhenMatched(p)) {
        //WHEN
        p.nextToken();
        //MATCHED
        p.nextToken();
        //THEN
        p.nextToken();

        // isWhenMatched already verified the three keywords, so they are skipped without checks.
        // The next token must be DELETE or UPDATE, and UPDATE requires SET.
        Token t = p.nextToken();

        if (t.matches("DELETE")) {
          matchClauses.add(new MergeDeleteClause());
        } else if (t.matches("UPDATE")) {
          p.expect("SET");
          CloneableList<SelectItem> mappings = parseUpdateSet(p, this);

          matchClauses.add(new MergeUpdateClause(mappings));
        } else {
          throw p.error(Messages.format("Syntax error near [{0}]",
              p.getPosition()));
        }
      } else if (isWhenNotMatched(p)) {
        //WHEN
        p.nextToken();
        //NOT
        p.nextToken();
        //MATCHED
        p.nextToken();
        //THEN
        p.nextToken();

        // INSERT needs a parenthesized column list, then VALUES with parenthesized values.
        // parseValues puts each value into its column's entry.
        p.expect("INSERT");

        p.expect("(");

        CloneableList<SelectItem> names = SqlParsers.parseColumnList(p,
            this);

        p.expect(")");

        p.expect("VALUES");
        p.expect("(");

        parseValues(p, names, this);
        p.expect(")");

        matchClauses.add(new MergeInsertClause(names));
      } else {
        throw p.error(Messages.format("Syntax error near [{0}]",
            p.getPosition()));
      }
    }
  }

  private static Condition parseOnCondition(SqlParser p, SqlStatement stmt) throws Exception {
    Expression cond = SqlParsers.parseExpression(p, stmt);

    //a boolean literal that is not true becomes the false condition
    if (cond instanceof Literal && cond.getValue().getType() == DataType.BOOLEAN) {
      if (!cond.getValue().asBoolean(true))
        cond = Comparison.FALSE_CONDITION;
    } else if (!(cond instanceof Condition)) {
      //cond: "id" -> Operation{"id" IS TRUE}
      cond = new Comparison(cond, ComparisonOperator.IS, "PREDICT TRUE",
          new Literal(ExpressionResult.trueValue()));
    }
    return (Condition) cond;
  }

  private static CloneableList<SelectItem> parseUpdateSet(SqlParser p,
                                                                           SqlStatement stmt) throws
      Exception {
    // Each SET item must parse as an equality whose left side is a column. It becomes a
    // ReportColumn with that column's parent and name, carrying the right side as its value. For
    // example, SET a = 1, b = c yields two mappings: a with 1 and b with c.
    CloneableList<SelectItem> mappings = new CloneableList<SelectItem>();
    Token t;
    do {
      //find the next item in the set (column1 = literal, column2 = literal,...)
      t = p.peekToken();

      Expression cond = SqlParsers.parseExpression(p, stmt);

      if (cond instanceof Comparison && ((Comparison) cond).getLeft() instanceof ReportColumn) {
        //for columns mappings
        ComparisonOperator cmp = ((Comparison) cond).getOperator();
        // Other operators, such as '<', are rejected with the operator text in the message.
        if (cmp != ComparisonOperator.EQUAL) {
          throw p.error(Messages.format("Expected '=' but found " +
              "'{0}'.", ((Comparison) cond).getOperatorText()));
        }
        ReportColumn col = (ReportColumn) ((Comparison) cond).getLeft();
        Expression val = ((Comparison) cond).getRight();
        mappings.add(new ReportColumn(col.getParent(),
            col.getName(), val));

      } else {
        //unexpected column name or value
        throw p.error(Messages.format("Expected a column name or ','. Found '{0}' " +
            "instead.", t.text));
      }

      //advance to next symbol (next column/value or the end of the SET list)
      t = p.peekToken();
      // A comma continues the list. Any other token ends it and is left unconsumed for the clause
      // loop.
      if (t.matches(",")) {
        t = p.nextToken();
      } else {
        break;
      }
    } while (true);

    return mappings;
  }

  /**
   * Parses the VALUES list of a WHEN NOT MATCHED clause and assigns each value to its column.
   *
   * @param p     the parser
   * @param names the target columns
   * @param stmt  the owning statement
   * @throws Exception when the values do not match the columns
   */
  private static void parseValues(SqlParser p,
      CloneableList<SelectItem> names, SqlStatement stmt) throws Exception {

    int count = 0;
    do {
      // Checked before each value is parsed, so a surplus value fails at once. For example,
      // columns (a, b) with VALUES (1, 2, 3) fails at the third value.
      if (names.size() <= count) {
        throw p.error(Messages.format("VALUES clause does not match with columns list."));
      }
      Expression val = SqlParsers.parseExpression(p, stmt);

      if (val instanceof Expression) {
        //set the column's value
        if (names.size() > 0) {

          // Entries are replaced rather than mutated: the new ReportColumn keeps the parent and
          // name and adds the parsed value.
          ReportColumn columnName = (ReportColumn) names.get(count);

          names.set(count, new ReportColumn(columnName.getParent(), columnName.getName(), val));
        }
      } else {
        throw p.error(Messages.format("Expected value but statement ended prematurely."));
      }
      //increment the number of colums found
      count++;

      if (p.peekToken().matches(",")) {
        p.nextToken();
      } else {
        break;
      }

    } while (true);

    // Catches too few values. For example, columns (a, b, c) with VALUES (1, 2) leaves count at 2.
    if (count != names.size()) {
      throw p.error(Messages.format("VALUES clause does not match with columns list."));
    }
  }

  private static boolean isWhenMatched(SqlParser p) throws Exception {
    if (p == null || p.isEmpty())
      return false;
    boolean result = true;

    // Consumes up to three tokens and then restores the saved position whatever the result, so the
    // caller sees the parser unchanged.
    int index = p.getPosition();
    if (!p.nextToken().matches("WHEN")) {
      result = false;
    } else if (!p.nextToken().matches("MATCHED")) {
      result = false;
    } else if (!p.nextToken().matches("THEN")) {
      result = false;
    }

    //Roll back the Parser
    p.setPosition(index);
    return result;
  }

  private static boolean isWhenNotMatched(SqlParser p) throws Exception {
    if (p == null || p.isEmpty())
      return false;
    boolean result = true;

    // Same lookahead as isWhenMatched, with NOT required between WHEN and MATCHED. The position is
    // restored before returning.
    int index = p.getPosition();
    if (!p.nextToken().matches("WHEN")) {
      result = false;
    } else if (!p.nextToken().matches("NOT")) {
      result = false;
    } else if (!p.nextToken().matches("MATCHED")) {
      result = false;
    } else if (!p.nextToken().matches("THEN")) {
      result = false;
    }

    //Roll back the Parser
    p.setPosition(index);
    return result;
  }
}
