package BelmeVan;

import java.util.ArrayDeque;

/** Idle items waiting to be taken again, last returned first. */
public class ItemPool<T>
{
	private final ArrayDeque<T> items = new ArrayDeque<>();

	public int size()
	{
		return items.size();
	}

	public T take()
	{
		return items.pop();
	}

	public void add(T item)
	{
		items.push(item);
	}
}
