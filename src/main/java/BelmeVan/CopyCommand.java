/*
 * Builds the text of a COPY ... FROM STDIN statement once, at construction, from a dialect-quoted
 * table name, an optional column list and an options string, and returns it from toString; execute
 * does nothing.
 */
package BelmeVan;

public class CopyCommand
  extends AbstractCommand
{
  private String table;
  private String options;
  private String sql;
  private CloneableList<CopyColumn> columns;
  
  public CopyCommand(SqlDialect dialect, CloneableList<CopyColumn> columns, String table, String options, ExecutionContext context)
  {
    super(context);
    
    this.dialect = dialect;
    this.columns = columns;
    this.table = table;
    this.options = options;
    // The SQL text is fixed here, so dialect, columns, table and options must all be assigned
    // before buildSql runs.
    this.sql = buildSql();
  }
  
  @Override
  public void execute(ExpressionVisitor visitor)
    throws Exception
  {}
  
  @Override
  public Object clone()
  {
    // A clone rebuilds the SQL from the same column list and options.
    return new CopyCommand(this.dialect, this.columns, this.table, this.options, this.context);
  }
  
  private String buildSql()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("COPY ").append(this.dialect.quote(this.table));
    // An explicit column list is only written when the first column is not the "all columns" marker
    if ((this.columns != null) && (this.columns.size() > 0) && (!(this.columns.get(0) instanceof CopyAllColumns)))
    {
      builder.append("(");
      for (int i = 0; i < this.columns.size(); i++)
      {
        // Column names are written as getName returns them, without the dialect quoting that the
        // table name gets.
        builder.append(this.columns.get(i).getName());
        if (i != this.columns.size() - 1) {
          builder.append(", ");
        }
      }
      builder.append(")");
    }
    // Options are appended verbatim; e.g. table t, columns a and b, and options CSV give COPY
    // followed by quoted t, then (a, b) FROM STDIN WITH CSV.
    builder.append(" FROM STDIN WITH " + this.options);
    
    return builder.toString();
  }
  
  @Override
  public CloneableList<CopyColumn> getColumns()
  {
    return this.columns;
  }
  
  @Override
  public String toString()
  {
    return this.sql;
  }
}
