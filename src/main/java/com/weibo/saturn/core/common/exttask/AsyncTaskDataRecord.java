/*
 * Holds timing figures for one thread pool: the earliest task start, the last task's duration, the
 * shortest and longest durations, their running sum, and the span from the earliest start to the
 * latest record. The defaults act as sentinels, so the first recorded task replaces each extreme.
 * equals, hashCode and toString use only four of the six fields.
 */
package com.weibo.saturn.core.common.exttask;

import java.io.Serializable;

/**
 * 异步任务线程池记录类
 * 
 */
public class AsyncTaskDataRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 线程池开始时间 */
	private long threadPoolStartTime = Long.MAX_VALUE;

	/** 任务执行时间 */
	private long taskExecuteTime = -1;

	/** 线程池恢复执行总时间 */
	private long totalResumeTime = -1;

	/** 任务最大执行时间 */
	private long maxExecuteTime = -1;

	/** 任务最小执行时间 */
	private long minExecuteTime = Long.MAX_VALUE;

	/** 任务总的执行时间 */
	private long totalExecuteTime = -1;

	/**
	 * 获取线程池开始时间
	 */
	public long getThreadPoolStartTime() {
		return threadPoolStartTime;
	}

	/**
	 * 设置线程池开始时间
	 */
	public void setThreadPoolStartTime(long threadPoolStartTime) {
		this.threadPoolStartTime = threadPoolStartTime;
	}

	/**
	 * 获取线程池执行任务时间
	 */
	public long getTaskExecuteTime() {
		return taskExecuteTime;
	}

	/**
	 * 设置线程池执行任务时间
	 */
	public void setTaskExecuteTime(long taskExecuteTime) {
		this.taskExecuteTime = taskExecuteTime;
	}

	/**
	 * 获取线程池恢复执行总时间
	 */
	public long getTotalResumeTime() {
		return totalResumeTime;
	}

	/**
	 * 设置线程池恢复执行总时间
	 */
	public void setTotalResumeTime(long totalResumeTime) {
		this.totalResumeTime = totalResumeTime;
	}

	/**
	 * 获取每个线程池中最大执行时间
	 */
	public long getMaxExecuteTime() {
		return maxExecuteTime;
	}

	/**
	 * 设置每个线程池中最大执行时间
	 */
	public void setMaxExecuteTime(long maxExecuteTime) {
		this.maxExecuteTime = maxExecuteTime;
	}

	/**
	 * 获取每个线程池中最小执行时间
	 */
	public long getMinExecuteTime() {
		return minExecuteTime;
	}

	/**
	 * 设置每个线程池中最小执行时间
	 */
	public void setMinExecuteTime(long minExecuteTime) {
		this.minExecuteTime = minExecuteTime;
	}

	/**
	 * 获取每个线程池执行总时间
	 */
	public long getTotalExecuteTime() {
		return totalExecuteTime;
	}

	/**
	 * 设置每个线程池执行总时间
	 */
	public void setTotalExecuteTime(long totalExecuteTime) {
		this.totalExecuteTime = totalExecuteTime;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AsyncTaskDataRecord other = (AsyncTaskDataRecord) obj;
		// Only the last duration, the resume span, the maximum and the minimum are compared, so
		// two records that differ only in start time or total execute time are equal.
		if (taskExecuteTime != other.taskExecuteTime)
			return false;
		if (totalResumeTime != other.totalResumeTime)
			return false;
		if (maxExecuteTime != other.maxExecuteTime)
			return false;
		if (minExecuteTime != other.minExecuteTime)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is cast to int, which keeps only its low 32 bits, so 4294967296 ms and 0 ms
		// add the same term; this still agrees with equals because the same four fields are
		// hashed.
		result = prime * result + (int) taskExecuteTime;
		result = prime * result + (int) totalResumeTime;
		result = prime * result + (int) maxExecuteTime;
		result = prime * result + (int) minExecuteTime;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The printed labels map to fields as follows: MaxThreadNum is taskExecuteTime,
		// TotalExecuteTime is totalResumeTime, and the last two labels match their fields;
		// threadPoolStartTime and totalExecuteTime are not printed.
		builder.append("AsynTaskRecord Information [MaxThreadNum=")
				.append(taskExecuteTime).append("ms, TotalExecuteTime=")
				.append(totalResumeTime).append("ms, MaxExecuteTime=")
				.append(maxExecuteTime).append("ms, MinExecuteTime=")
				.append(minExecuteTime).append("]");
		return builder.toString();
	}

}
