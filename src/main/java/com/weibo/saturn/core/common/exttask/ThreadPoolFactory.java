/*
 * Builds one BusinessThreadPool per Business type, each backed by a PriorityBlockingQueue, and
 * sizes it by type. A null type or an unlisted type gets the same fixed five-thread setup as
 * HIGH_IO.
 */
package com.weibo.saturn.core.common.exttask;

import com.weibo.saturn.core.common.exttask.AsyncUtils.Business;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolFactory {
	// 可用CPU
	private static int cpuCount = 2;

	// LOW_IO线程池的核心线程数目
	public static int lowIoCoreSize = 10;

	// 静态内部类单例
	private static class InstanceHolder {
		private static final ThreadPoolFactory instance = new ThreadPoolFactory();
	}

	public static ThreadPoolFactory getInstance() {
		// The count is read again on every call, so a CPU pool gets availableProcessors + 1
		// threads when it is created; for example, 4 cores give 5 threads.
		cpuCount = Runtime.getRuntime().availableProcessors();
		return InstanceHolder.instance;
	}

	public BusinessThreadPool createThreadPool(Business type) {
		if (type == null)
			type = Business.HIGH_IO;
		BusinessThreadPool mThreadPool;
		switch (type) {
		case CPU:
			mThreadPool = new BusinessThreadPool(cpuCount + 1, cpuCount + 1, 0,
					TimeUnit.MILLISECONDS,
					new PriorityBlockingQueue<Runnable>(), type);
			break;
		case HIGH_IO:
			// 固定为5个线程
			mThreadPool = new BusinessThreadPool(5, 5,
					0, TimeUnit.MILLISECONDS,
					new PriorityBlockingQueue<Runnable>(), type);
			break;
		case LOW_IO:
			// If lowIoCoreSize is set above 10, the constructor throws IllegalArgumentException,
			// because the maximum of 10 would then be below the core size.
			mThreadPool = new BusinessThreadPool(lowIoCoreSize, 10, 60,
					TimeUnit.SECONDS,
					new PriorityBlockingQueue<Runnable>(10), type);
			// 拒绝时丢弃队列中最旧的任务
			mThreadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
			//设置核心线程也可回收
			mThreadPool.allowCoreThreadTimeOut(true);
			break;
		default:
			mThreadPool = new BusinessThreadPool(5, 5, 0,
					TimeUnit.MILLISECONDS,
					new PriorityBlockingQueue<Runnable>(), type);
			break;
		}
		return mThreadPool;
	}

}
