/*
 * Builds a ThreadPoolExecutor lazily and guards it with synchronized methods, so start, addTask,
 * clear and shutdown never interleave on one TaskQueue. Tasks run only between a start() and the
 * next shutdown().
 */
package cn.obnora.shanshi.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks in the background, in the order added, on up to maxThreads threads. With coreThreads
 * 0 the threads end after 10 s without work; otherwise they are kept until shutdown().
 */
public class TaskQueue {

	private int coreThreads;

	private int maxThreads;

	private ThreadPoolExecutor executor;

	public TaskQueue(int coreThreads, int maxThreads) {
		this.coreThreads = coreThreads;
		// ThreadPoolExecutor rejects a maximum below 1, so 0 or a negative value becomes 1.
		this.maxThreads = Math.max(1, maxThreads);
	}

	/**
	 * Safe to call again and again: a running queue is kept, a shut down one is replaced.
	 */
	public synchronized void start() {
		if (executor == null || executor.isShutdown()) {
			// Core and maximum are both maxThreads because an unbounded LinkedBlockingQueue never
			// fills, so the pool would never grow past its core size.
			executor = new ThreadPoolExecutor(maxThreads, maxThreads, 10, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			executor.allowCoreThreadTimeOut(coreThreads == 0);
		}
	}

	/**
	 * Tasks added before start() or after shutdown() are dropped.
	 */
	public synchronized void addTask(Runnable task) {
		if (executor != null && !executor.isShutdown()) {
			executor.execute(task);
		}
	}

	/**
	 * Drops the tasks still waiting; the ones already running finish.
	 */
	public synchronized void clear() {
		if (executor != null) {
			executor.getQueue().clear();
		}
	}

	public synchronized void shutdown() {
		if (executor != null) {
			// shutdownNow also interrupts running tasks and drops queued ones; nulling the field
			// lets start() build a new pool.
			executor.shutdownNow();
			executor = null;
		}
	}
}
