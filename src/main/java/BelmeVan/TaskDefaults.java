package BelmeVan;

/** Rules on the default values of columns. */
public class TaskDefaults
{
	/** True when the value expression gives a value without a row. */
	public static boolean hasDefault(BaseTask task)
	{
		return task != null && ExpressionEvaluator.canEvaluate(task, false);
	}
}
