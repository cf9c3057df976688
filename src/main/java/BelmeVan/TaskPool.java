package BelmeVan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs named tasks on up to a number of threads and tells its listener when each starts, completes or fails. */
public class TaskPool implements Marker
{
	private final TaskListener listener;
	private final ExecutorService executor;

	public TaskPool(TaskListener listener, int maxThreads)
	{
		this.listener = listener;
		this.executor = Executors.newFixedThreadPool(Math.max(1, maxThreads), runnable -> {
			Thread thread = new Thread(runnable, "TaskPool");
			thread.setDaemon(true);
			return thread;
		});
	}

	/** Queues the task. */
	public void submit(NamedTask task)
	{
		executor.execute(() -> {
			listener.onTaskStart(this, task);
			try
			{
				task.execute(this);
				listener.onTaskComplete(this, task);
			}
			catch (Exception e)
			{
				listener.onTaskError(this, task, e);
			}
		});
	}
}
