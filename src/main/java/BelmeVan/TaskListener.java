package BelmeVan;

/** Told when the tasks of a TaskPool start, complete or fail; expression parts implement it without listening. */
public interface TaskListener
{
	default void onTaskStart(Marker marker, NamedTask task)
	{
	}

	default void onTaskComplete(Marker marker, NamedTask task)
	{
	}

	default void onTaskError(Marker marker, NamedTask task, Exception e)
	{
	}

	default void onStart(Marker marker)
	{
	}

	default void onFinish(Marker marker)
	{
	}

	default void onCancel(Marker marker)
	{
	}

	default void onMessage(String taskName)
	{
	}
}
