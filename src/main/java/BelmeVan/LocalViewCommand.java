/*
 * Executes a local-view statement. When tracing is on, prepare reports to the listener under code
 * 4096 which local-view operation the statement holds. run compiles the statement into the
 * compiled field and then executes it with the stored parameters and options.
 */
package BelmeVan;

class LocalViewCommand
  extends BaseOperation
{
  @Override
  public void prepare()
    throws Exception
  {
    super.prepare();
    if( traceEnabled ) {
      // Stays "Unknown" when no branch matches, including a drop whose table type is not LOCAL
      // VIEW.
      String op = "Unknown";
      if( statement.getCreateLocalView() != null) {
        op = "CREATE LOCAL VIEW";
      } else if( statement.getAlterLocalView() != null) {
        op = "ALTER LOCAL VIEW";
      } else if( statement.getDropStatement() != null) {
        boolean matchesLocalView = ConfigUtil.equalsIgnoreCase(statement.getDropStatement().getTableType(), "LOCAL VIEW");
        if (matchesLocalView) {
          op = "DROP LOCAL VIEW";
        }
      }
      listener.onMessage(4096, op);
    }
  }

  @Override
  public ScriptObject run()
    throws Exception
  {
    QueryRequest queryRequest = new QueryRequest(statement, session, null, null);
    QueryExecutor executor = getExecutor();
    // The plan is kept in the compiled field before it is executed.
    compiled = executor.compile(queryRequest);
    return executor.execute(compiled, parameters, options);
  }
}
