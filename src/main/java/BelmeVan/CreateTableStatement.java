/*
 * Parses the head of a CREATE statement into an object kind and a target name. The tokenizer
 * constructor consumes the first token, reads TABLE, LOCAL VIEW, DERIVED VIEW or plain VIEW into
 * tableType, then calls parseTableName for an optional IF NOT EXISTS and the table reference.
 * clone starts from an empty instance and copies the base fields, the flag and the type through
 * copyFrom.
 */
package BelmeVan;

public class CreateTableStatement extends SqlStatement
{

  private boolean ifNotExists =  false;

  private String tableType = "TABLE";

  public CreateTableStatement(StatementContext context)
  {
    super(context);
  }

  public boolean isIfNotExists()
  {
    return ifNotExists;
  }

  @Override
  public void accept(StatementVisitor visitor)
    throws Exception
  {
  }

  public CreateTableStatement(SqlTokenizer p, StatementContext context)
    throws Exception
  {
    super(context);
    // Consumes the leading token so that peek sees the object kind.
    p.next();
    SqlToken s = p.peek();
    if (s.is("TABLE"))
    {
      p.next();
      tableType = "TABLE";
    }
    else if (s.is("LOCAL"))
    {
      p.next();
      p.expect("VIEW");
      tableType = "LOCAL VIEW";
    }
    else if (s.is("DERIVED"))
    {
      p.next();
      p.expect("VIEW");
      tableType = "DERIVED VIEW";
    }
    else
    {
      // Any token other than TABLE, LOCAL or DERIVED must be VIEW, and expect checks it.
      p.expect("VIEW");
      tableType = "VIEW";
    }

    parseTableName(p);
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
    // The cast requires the source to be a CreateTableStatement; any other SqlStatement throws
    // ClassCastException.
    CreateTableStatement other = (CreateTableStatement)from;
    ifNotExists = other.ifNotExists;
    tableType = other.tableType;
  }

  // 省略可能な IF NOT EXISTS に続くテーブル名を読む
  private void parseTableName(SqlTokenizer p)
    throws Exception
  {
    SqlToken s = p.peek();
    if (s.is("IF"))
    {
      p.next();
      p.expect("NOT");
      p.expect("EXISTS");
      ifNotExists = true;
      s = p.peek();
    }

    // Checked before the reference is parsed, so a statement that stops after the kind or after IF
    // NOT EXISTS gets this message.
    if (s.isEnd())
      throw p.error(Messages.get("Expected table name but statement ended prematurely."));
    TableReference reference = ParseUtil.parseTableReference(p, getContext());

    this.tableName = reference.getName();
    // The qualified name is rebuilt from the reference's qualifier and schema around the bare
    // table name.
    this.qualifiedName = TableReference.of(reference.getQualifier(), reference.getSchema(), this.tableName)
      .getQualifiedName();
  }
}
