/*
 * initialize evaluates SCOPE_IDENTITY with no arguments and stores the result as a flag.
 * createOperation reads that flag, so initialize must run first; otherwise the second branch is
 * always taken. When the flag is true, a UniversalReportQuery in mode 1 supplies the operation.
 * Otherwise a SelectQuery script with no parameters runs through a disabled ScriptExecutor, and
 * that executor is returned.
 */
package BelmeVan;

import java.util.Vector;

class IdentityQueryOperation extends BaseOperation
{
  private boolean hasIdentity = false;

  @Override
  public void initialize() throws Exception
  {
    hasIdentity =
        context.getStatements().evaluate(new FunctionExpression("SCOPE_IDENTITY",
           new CloneableList<BaseTask>())).asBoolean();
  }

  @Override
  public ScriptObject createOperation() throws Exception
  {
    if (hasIdentity)
    {
      UniversalReportQuery query = new UniversalReportQuery();
      query.setContext(context);
      query.setSettings(settings);
      query.setMode(1);
      query.initialize();
      return query.createQuery();
    }
    else
    {
      ScriptObject script = new SelectQuery(context, null).build(
          new ScriptParameter[0], new Vector()).toScript();

      // Function resolution by the source is switched off for this script.
      ScriptSettings scriptSettings = new ScriptSettings(context, null, new ScriptParameter[0]);
      scriptSettings.set(ScriptSettingKey.SourceResolvesFunctions, "Disable");

      ScriptExecutor executor = new ScriptExecutor(context, settings.getDefinition(), script);
      executor.setInput(new ScriptInput(script.getParameters()));
      executor.setSettings(scriptSettings);
      executor.setEnabled(false);
      executor.run();
      return executor;
    }
  }
}
