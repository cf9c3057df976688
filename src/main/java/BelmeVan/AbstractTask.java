package BelmeVan;

/**
 * Base for a condition that is also a task listener and runs against an expression visitor.
 */
public abstract class AbstractTask extends Condition implements TaskListener
{
  // no action needed when the parent is set
  @Override
  protected void onParentSet(BaseTask parent){}

  /**
   * Says whether this task can run under the given case sensitivity.
   */
  public abstract boolean canHandle(boolean caseSensitive);

  public abstract ExpressionResult createResult(boolean caseSensitive);

  public abstract void execute(ExpressionVisitor visitor) throws Exception;
}
