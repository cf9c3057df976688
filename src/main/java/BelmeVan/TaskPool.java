package BelmeVan;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs named tasks on up to a number of threads and tells its listener when each starts, completes or fails. */
public class TaskPool implements Marker
{
	private final TaskListener listener;
	private final ThreadPoolExecutor executor;

	/** The threads end once no task has been waiting for them for 50 ms, so a pool that is done holds none. */
	public TaskPool(TaskListener listener, int maxThreads)
	{
		this.listener = listener;
		this.executor = new ThreadPoolExecutor(Math.max(1, maxThreads), Math.max(1, maxThreads), 50, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
			Thread thread = new Thread(runnable, "TaskPool");
			thread.setDaemon(true);
			return thread;
		});
		this.executor.allowCoreThreadTimeOut(true);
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
