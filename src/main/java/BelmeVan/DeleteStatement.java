package BelmeVan;

/**
 * DELETE statements are parsed and processed by an instance of this class.
 *
 */
public class DeleteStatement extends SqlStatement {

  private SubQuery subquery;

  private Condition whereClause;

  private TableReference tableRef;

  @Override
  public void accept(StatementVisitor visitor) throws Exception {
    visitor.visitTable(table);
    visitor.visitCondition(whereClause);
    if (subquery != null) {
      subquery.accept(visitor);
    }
  }

  /**
   * Gets the table reference object
   *
   * @return The table reference
   */
  public TableReference getTableRef() {
    return tableRef;
  }

  /**
   * Gets the WHERE condition of the statement.
   *
   * @return The where value
   */
  @Override
  public Condition getWhereClause() {
    return whereClause;
  }

  @Override
  public void setWhereClause(Condition where) {
    this.whereClause = where;
  }

  @Override
  public void addWhereClause(Condition expr) {
    if (whereClause == null) {
      this.whereClause = expr;
    } else {
      this.whereClause = new CompoundCondition(this.whereClause, LogicalOperator.And,
          expr);
    }
  }

  public DeleteStatement(StatementContext context) {
    super(context);
  }

  /**
   * Constructor for the a DELETE statement
   *
   * @param p        parser with remaining statement text
   * @param context  the parser context
   * @throws Exception when the statement cannot be parsed
   */
  public DeleteStatement(SqlParser p, StatementContext context) throws Exception {
    super(context);
    // parse the DELETE statement
    // ex: DELETE FROM table1 t1 WHERE t1.col1=true
    p.expectKeyword("DELETE");
    parseFromClause(p);
    // The position is saved so the two look-ahead tokens can be undone when the statement is not
    // WHERE EXISTS.
    final int start = p.getPosition();
    //check for delete where exists statement
    if (p.nextToken().matches("WHERE") && p.nextToken().matches("EXISTS")) {
      //we might have subquery, then further conditions joined by AND
      subquery = SqlParsers.parseSubQuery(p, context);
      // Conditions joined by AND after the EXISTS subquery become whereClause. The subquery itself
      // is kept separately.
      if (SqlParsers.skip(p, "AND")) {
        whereClause = SqlParsers.toCondition(SqlParsers.parseAnd(p, this));
      }
      SqlParsers.parseTrailingClauses(this, p);
    } else {
      p.setPosition(start);
      whereClause = SqlParsers.parseWhereClause(p, this);
      SqlParsers.parseTrailingClauses(this, p);
    }
  }

  public SubQuery getSubquery()
  {
    return subquery;
  }
  
  public void setSubquery(SubQuery subquery)
  {
    this.subquery = subquery;
  }

  @Override
  public Object clone() {
    // The context-free constructor is used. copyFrom then clones the subquery, WHERE condition and
    // table reference rather than sharing them.
    DeleteStatement newObj = new DeleteStatement(null);
    newObj.copyFrom(this);
    return newObj;
  }

  @Override
  protected void copyFrom(SqlStatement o) {
    super.copyFrom(o);
    DeleteStatement d = (DeleteStatement) o;
    subquery = (d.subquery == null) ? null : (SubQuery) d.subquery.clone();
    whereClause = (d.whereClause == null) ? null : (Condition) d.whereClause.
        clone();
    tableRef = (d.tableRef == null) ? null : (TableReference) d.tableRef.clone();
  }

  /**
   * Parses the optional FROM keyword and the target table of the statement.
   *
   * @param p parser with remaining statement text
   * @throws Exception when no table name follows
   */
  private void parseFromClause(SqlParser p) throws Exception {
    // test for optional FROM block
    if (p.peekToken().matches("FROM")) {
      // FROM is optional, so "DELETE t1 WHERE ..." parses the same as "DELETE FROM t1 WHERE ...".
      p.expect("FROM");
    }

    Table t = SqlParsers.parseTable(p, context);
    if (ConfigUtil.isNullOrEmpty(t.getName())) {
      throw p.error(Messages.format("Expected table name but statement ended prematurely."));
    }
    tableName = t.getName();
    // table is qualified with catalog and schema, while tableName keeps the name as parsed.
    table = Table.qualify(t.getCatalog(), t.getSchema(), tableName).toTable();
    tableRef = SqlParsers.parseTableReference(p, this);
  }

}
