/*
 * A lazily created singleton that keeps one BusinessThreadPool per Business type in a list guarded
 * by the write lock. A lookup scans the list, and if the type is missing it creates a pool through
 * ThreadPoolFactory and registers it. The constructor makes the HIGH_IO pool, so the default
 * execute paths find it. Tasks go out either as an ExtendedAsyncTask through executeOnExecutor or
 * as a plain Runnable wrapped in PriorityRunnable.
 */
package com.weibo.saturn.core.common.exttask;

import com.weibo.saturn.core.common.exttask.AsyncUtils.Business;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 按业务类型管理线程池的单例
 * 
 */
public class ThreadPoolManager {

	private ReadWriteLock lock;

	private Lock readLock;

	private Lock writeLock;

	private static ThreadPoolManager instance = null;

	private ArrayList<BusinessThreadPool> threadPools;
	// 是否初始化
	private boolean initialized = false;

	private ThreadPoolManager() {
		this.threadPools = new ArrayList<BusinessThreadPool>();

		this.lock = new ReentrantReadWriteLock();
		this.readLock = lock.readLock();
		this.writeLock = lock.writeLock();

		// 创建默认的线程池
		this.createThreadPool(Business.HIGH_IO);
	}

	/**
	 * Double-checked creation: the class lock is taken only while instance is still null.
	 */
	public static ThreadPoolManager getInstance() {
		if (instance == null) {
			// 判断是否初始化过
			synchronized (ThreadPoolManager.class) {
				if (instance == null) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 加入到默认的IO线程池中
	 *
	 * @param mTask
	 */
	public void execute(ExtendedAsyncTask mTask) {
		BusinessThreadPool threadPool = getThreadPool(Business.HIGH_IO);
		mTask.executeOnExecutor(threadPool);
	}

	public void executeWithType(ExtendedAsyncTask mTask, Business type) {
		BusinessThreadPool threadPool = getThreadPool(type);
		mTask.executeOnExecutor(threadPool);
	}

	public void executeRunnable(Runnable r) {
		// Wrapping gives the Runnable the default priority 5 and makes it Comparable, which the
		// PriorityBlockingQueue needs once a task is queued rather than handed straight to a new
		// worker.
		PriorityRunnable mRunnable = new PriorityRunnable(r);
		BusinessThreadPool threadPool = getThreadPool(Business.HIGH_IO);
		threadPool.execute(mRunnable);
	}

	public BusinessThreadPool getThreadPool(Business type) {
		if (type == null)
			type = Business.HIGH_IO;
		if (this.threadPools != null) {
			try {
				// 获取写锁
				this.writeLock.lock();
				// The first pool whose type matches is returned, and finally releases the lock
				// even on that early return, before createThreadPool takes it again.
				for (BusinessThreadPool threadPool : threadPools) {
					if (threadPool.getPoolType().equals(type)) {
						return threadPool;
					}
				}
			} finally {
				this.writeLock.unlock();
			}
		}
		return createThreadPool(type);
	}

	private BusinessThreadPool createThreadPool(Business type) {
		BusinessThreadPool mThreadPool = ThreadPoolFactory.getInstance()
				.createThreadPool(type);
		try {
			// 加锁
			this.writeLock.lock();
			this.threadPools.add(mThreadPool);
		} finally {
			this.writeLock.unlock();
		}
		return mThreadPool;
	}
}
