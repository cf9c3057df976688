package BelmeVan;

/** A byte buffer taken from a BufferPool; release hands it back to its pool. */
public class PooledBuffer
{
	private final byte[] data;
	private final BufferPool pool;

	public PooledBuffer(int size, BufferPool pool)
	{
		this.data = new byte[size];
		this.pool = pool;
	}

	public int capacity()
	{
		return data.length;
	}

	public byte[] getBytes()
	{
		return data;
	}

	/** Returns the buffer to its pool, which hands it out again. */
	public void release()
	{
		pool.release(this);
	}
}
