package BelmeVan;

public class CreateTableStatement extends SqlStatement
{

  private boolean ifNotExists =  false;

  private String tableType = "TABLE";

  public CreateTableStatement(StatementContext a)
  {
    super(a);
  }

  public boolean isIfNotExists()
  {
    return ifNotExists;
  }

  @Override
  public void accept(StatementVisitor a)
    throws Exception
  {
  }

  public CreateTableStatement(SqlTokenizer a, StatementContext b)
    throws Exception
  {
    super(b);
    a.next();
    SqlToken s = a.peek();
    if (s.is("TABLE"))
    {
      a.next();
      tableType = "TABLE";
    }
    else if (s.is("LOCAL"))
    {
      a.next();
      a.expect("VIEW");
      tableType = "LOCAL VIEW";
    }
    else if (s.is("DERIVED"))
    {
      a.next();
      a.expect("VIEW");
      tableType = "DERIVED VIEW";
    }
    else
    {
      a.expect("VIEW");
      tableType = "VIEW";
    }

    parseTableName(a);
  }

  @Override
  public Object clone()
  {
    CreateTableStatement ret = new CreateTableStatement(null);
    ret.copyFrom(this);
    return ret;
  }

  public String getTableType()
  {
    return tableType;
  }

  @Override
  protected void copyFrom(SqlStatement from)
  {
    super.copyFrom(from);
    CreateTableStatement s2 = (CreateTableStatement)from;
    ifNotExists = s2.ifNotExists;
    tableType = s2.tableType;
  }

  // 省略可能な IF NOT EXISTS に続くテーブル名を読む
  private void parseTableName(SqlTokenizer a)
    throws Exception
  {
    SqlToken s = a.peek();
    if (s.is("IF"))
    {
      a.next();
      a.expect("NOT");
      a.expect("EXISTS");
      ifNotExists = true;
      s = a.peek();
    }

    if (s.isEnd())
      throw a.error(Messages.get("Expected table name but statement ended prematurely."));
    TableReference t0 = ParseUtil.parseTableReference(a, getContext());

    this.tableName = t0.getName();
    this.qualifiedName = TableReference.of(t0.getQualifier(), t0.getSchema(), this.tableName)
      .getQualifiedName();
  }
}
