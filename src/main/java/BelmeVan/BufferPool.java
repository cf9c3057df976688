package BelmeVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out buffers of three fixed sizes plus larger oversized ones, with all pools and counters
 * guarded by lock. When maxCount is non-negative, takers of a fixed size wait for a release once
 * that many buffers have been created.
 */
public class BufferPool {
	/** Lock used to guard access to the pools and counters*/
	private final Object lock;
	/** Largest size served from the small pool*/
	private final int smallSize;
	/** Largest size served from the medium pool*/
	private final int mediumSize;
	/** Largest size served from the large pool*/
	private final int largeSize;
	public static boolean verbose = false;

	/** Idle small buffers*/
	private ItemPool<PooledBuffer> smallPool;
	/** Idle medium buffers*/
	private ItemPool<PooledBuffer> mediumPool;
	/** Idle large buffers*/
	private ItemPool<PooledBuffer> largePool;
	/** Idle buffers larger than the large size*/
	private List<PooledBuffer> oversized;


	/** Total number of bytes created in pool*/
	private long totalBytes = 0;
	/** Number of small buffers created*/
	private int smallCount = 0;
	/** Number of medium buffers created*/
	private int mediumCount = 0;
	/** Number of large buffers created*/
	private int largeCount = 0;
	/** Number of oversize buffers created*/
	private int oversizeCount = 0;

	/* Settings */

	private int maxIdle = 20;
	/** Max number of buffers created per size, -1 means unlimited*/
	private int maxCount = -1;
	/** Milliseconds to wait for a free buffer once the limit is reached, negative waits without limit*/
	private int timeoutMillis = 30*1000;

	/**
	 * Create a buffer pool with the given size thresholds.
	 * @param smallSize sets the small size
	 * @param mediumSize sets the medium size
	 * @param largeSize sets the large size
	 */
	public BufferPool(int smallSize, int mediumSize, int largeSize) {
		lock = new Object();

		smallPool = new ItemPool<>();
		mediumPool = new ItemPool<>();
		largePool = new ItemPool<>();
		oversized = new ArrayList<>();

		this.smallSize = smallSize;
		this.mediumSize = mediumSize;
		this.largeSize = largeSize;
	}

	/**
	 * Acquires a suitably sized buffer.  Sizes up to the large size are taken from the matching pool,
	 * larger sizes are reused from the oversized list or allocated on demand.
	 * @param ensuredCapacity ensured space of the buffer
	 * @return a buffer suitable for storing <code>ensuredCapacity</code> or larger object.
	 */
	public PooledBuffer acquire(int ensuredCapacity) {
		// The thresholds are checked in ascending order, so a request of zero or less also gets a
		// small buffer.
		if(ensuredCapacity <= smallSize)
			return takeSmall();
		else if(ensuredCapacity <= mediumSize)
			return takeMedium();
		else if(ensuredCapacity <= largeSize)
			return takeLarge();
		else
			return takeOversize(ensuredCapacity);
	}

	private PooledBuffer takeSmall() {
		synchronized (lock) {	
			long smallNeverMindTime = -1;
			// A loop, because notifyAll wakes every waiter and another thread may take the
			// released buffer first.
			while(smallPool.size() <= 0) {
				if(maxCount < 0 || smallCount < maxCount) {
					// These counters only grow, since release never lowers them.
					totalBytes += smallSize;
					smallCount++;

					return new PooledBuffer(smallSize, this);
				}

				// The deadline is set once per call, so repeated wake-ups do not extend the total
				// wait.
				if (smallNeverMindTime == -1 && timeoutMillis >= 0)
					smallNeverMindTime = System.currentTimeMillis() + timeoutMillis;

				if (smallNeverMindTime >= 0) {
					long msWait = smallNeverMindTime - System.currentTimeMillis();
					if(msWait > 0) {
						ConfigUtil.waitFor(lock, (int)msWait);
					}else {
						throw new RuntimeException("Timeout waiting for small buffer. Max " + maxCount + " reached.");
					}
				} else {
					ConfigUtil.waitForNotify(lock);
				}
			}

			return smallPool.take();
		}
	}

	private PooledBuffer takeMedium() {
		synchronized (lock) {	
			long mediumNeverMindTime = -1;
			while(mediumPool.size() <= 0) {
				if(maxCount < 0 || mediumCount < maxCount) {
					totalBytes += mediumSize;
					mediumCount++;

					return new PooledBuffer(mediumSize, this);
				}

				if (mediumNeverMindTime == -1 && timeoutMillis >= 0)
					mediumNeverMindTime = System.currentTimeMillis() + timeoutMillis;

				if (mediumNeverMindTime >= 0) {
					long msWait = mediumNeverMindTime - System.currentTimeMillis();
					if(msWait > 0) {
						ConfigUtil.waitFor(lock, (int)msWait);
					}else {
						throw new RuntimeException("Timeout waiting for medium buffer. Max " + maxCount + " reached.");
					}
				} else {
					ConfigUtil.waitForNotify(lock);
				}
			}

			return mediumPool.take();
		}
	}

	private PooledBuffer takeLarge() {
		synchronized (lock) {
			long largeNeverMindTime = -1;
			while(largePool.size() <= 0) {
				if(maxCount < 0 || largeCount < maxCount) {
					totalBytes += largeSize;
					largeCount++;

					return new PooledBuffer(largeSize, this);
				}

				if (largeNeverMindTime == -1 && timeoutMillis >= 0)
					largeNeverMindTime = System.currentTimeMillis() + timeoutMillis;

				if (largeNeverMindTime >= 0) {
					long msWait = largeNeverMindTime - System.currentTimeMillis();
					if(msWait > 0) {
						ConfigUtil.waitFor(lock, (int)msWait);
					}else {
						throw new RuntimeException("Timeout waiting for medium2 buffer. Max " + maxCount + " reached.");
					}
				} else {
					ConfigUtil.waitForNotify(lock);
				}
			}

			return largePool.take();
		}	
	}

	private PooledBuffer takeOversize(int ensurespace) {
		synchronized (lock) {
			for (int cc = 0; cc < oversized.size(); cc++) {
				PooledBuffer check = oversized.get(cc);
				// First fit: the first idle oversized buffer large enough is returned, even if it
				// is much larger.
				if(ensurespace <= check.capacity()) {
					oversized.remove(cc);
					return check;
				}
			}

			// For example, 5000 becomes 8192, while 4096 stays 4096.
			ensurespace = roundUpPowerOfTwo(ensurespace);
			totalBytes += ensurespace;
			oversizeCount++;

			return new PooledBuffer(ensurespace, this);
		}
	}


	/**
	 * Takes back a released buffer into the pool of its size and wakes a waiting taker.
	 * @param buffer the buffer handed out by this pool
	 */
	void release(PooledBuffer buffer) {
		synchronized (lock) {
			int size = buffer.capacity();
			// Buffers are matched to a pool by exact capacity; a buffer whose pool already holds
			// maxIdle idle buffers, or which fits no pool, is not kept.
			if(size == smallSize && smallPool.size() < maxIdle)
				smallPool.add(buffer);
			else if(size == mediumSize && mediumPool.size() < maxIdle)
				mediumPool.add(buffer);
			else if(size == largeSize && largePool.size() < maxIdle)
				largePool.add(buffer);
			else if(size > largeSize && oversized.size() < maxIdle)
				oversized.add(buffer);
			// Waiters are woken even when the buffer was not kept, and each one re-checks its own
			// pool and count.
			lock.notifyAll();
		}
	}

	/** Rounds the value up to the next power of two. */
	private int roundUpPowerOfTwo(int value) {
		value--;
		value |= value >> 1;
		value |= value >> 2;
		value |= value >> 4;
		value |= value >> 8;
		value |= value >> 16;
		value++;
		return value;
	}
}
