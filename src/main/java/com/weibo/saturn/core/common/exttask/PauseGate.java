package com.weibo.saturn.core.common.exttask;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Blocks execution while paused.
 * 
 * 
 */
public class PauseGate {

	/** 状态 */
	private boolean paused;

	/** 支持异步任务的可重入锁 */
	private ReentrantLock pauseLock = new ReentrantLock();

	/** 锁条件 */
	private Condition resumeCondition = this.pauseLock.newCondition();

	/**
	 * Wait for resume (non-busy loop).
	 * 
	 * @throws InterruptedException
	 *             Interruption while waiting
	 */
	public void awaitResume() throws InterruptedException {

		if (this.paused) {
			this.pauseLock.lock();

			try {
				while (this.paused) {
					this.resumeCondition.await();
				}
			} finally {
				this.pauseLock.unlock();
			}
		}
	}
}
