package com.weibo.saturn.core.common.exttask;

import java.io.Serializable;

/**
 * Util class for AsyncTask
 */
public class AsyncUtils {

	/**
	 * 任务的工作线程群，即线程池类型(在多任务到来时会按照这个work pool来进行分类处理)<br />
	 * 一般情况下一个线程池处理的任务在线程数量以及单线程的切换耗时上面比较接近<br />
	 * 默认类型为 {@link #HIGH_IO}
	 */
	public static enum Business implements Serializable {
		/**
		 * 处理的是cpu计算功能<br/>
		 */
		CPU,
		/**
		 * 处理IO或者网络请求占用时间长的功能<br/>
		 */
		HIGH_IO,
		/**
		 * 处理IO或者网络请求占用时间不是很长，但是批量数量很大的功能<br/>
		 */
		LOW_IO
	}

	/**
	 * 优先级
	 */
	public static enum Priority implements Serializable {
		/**
		 * 默认优先级<br/>
		 */
		NORM_PRIORITY, MIN_PRIORITY, MAX_PRIORITY
	}

}
