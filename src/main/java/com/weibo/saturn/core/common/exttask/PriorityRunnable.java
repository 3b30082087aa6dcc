/*
 * Wraps a Runnable with an int priority so it can sit in a PriorityBlockingQueue, which takes the
 * smallest priority value first, so 1 runs before the default 5.
 */
package com.weibo.saturn.core.common.exttask;

public class PriorityRunnable implements Comparable<Object>, Runnable {

	public int priority = 5;// 默认是5
	private Runnable task;

	public PriorityRunnable(Runnable r) {
		this.task = r;
	}

	@Override
	public void run() {
		this.task.run();
	}

	@Override
	public int compareTo(Object another) {
		// Compares against PriorityTask and PriorityRunnable priorities in the same way; any other
		// object counts as equal.
		if (another instanceof ExtendedAsyncTask.PriorityTask) {
			return priority < ((ExtendedAsyncTask.PriorityTask) another).priority ? -1
					: priority > ((ExtendedAsyncTask.PriorityTask) another).priority ? 1
							: 0;
		} else if (another instanceof PriorityRunnable) {
			return priority >= ((PriorityRunnable) another).priority ? priority > ((PriorityRunnable) another).priority ? 1
					: 0
					: -1;
		}
		return 0;
	}
}
