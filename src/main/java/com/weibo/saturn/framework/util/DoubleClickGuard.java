/*
 * Rejects rapid repeat triggers of an event. isDoubleClick compares the current time and view id
 * against static state left by the last accepted call. It reports true when the same view, or a
 * null view, fires again within 250 ms. The state is shared by every caller in the process.
 */
package com.weibo.saturn.framework.util;

import android.view.View;

/**
 * 
 * 双击守护类，工具类 <br>
 * 双击事件，主要指，某个事件的连续触发，此事件通常指：view的监听事件。<br>
 * 在事件触发入口，加上双击守护判断，如果判断是双击事件，则只执行第一次事件，拒绝相隔距离很短的第二次时间执行。
 * 
 */
public class DoubleClickGuard {

	private static int lastClickViewId = -2;// view id
	private static long lastClickTime = 0;// 记录上次 双击事件的时间戳


	/**
	 * 双击守护提供的方法
	 * 
	 * @param v
	 * @return 判断是否当前事件触发的是双击事件。 true： 是 false:不是
	 */
	public static boolean isDoubleClick(View v) {
		boolean isDoubleClick = false;
		long currentTimeStamps = System.currentTimeMillis();

		// A null view is judged only by time. An accepted call resets the stored id to the
		// starting value -2.
		if (null == v) {// 如果是手动触发某个事件的话，不针对具体的点击事件来判断双击守护
			if (currentTimeStamps - lastClickTime > 250) {
				lastClickTime = currentTimeStamps;
				lastClickViewId = -2;
			} else {
				isDoubleClick = true;
			}
			return isDoubleClick;
		}
		int currentViewId = v.getId();
		// A different view is always accepted and restarts the timer. Rejected calls leave
		// lastClickTime unchanged, so for the same view, calls at 0, 200 and 400 ms return false,
		// true and false.
		if (currentViewId != lastClickViewId) {
			lastClickTime = currentTimeStamps;
			lastClickViewId = currentViewId;
		} else {
			if (currentTimeStamps - lastClickTime > 250) {
				lastClickTime = currentTimeStamps;
				lastClickViewId = currentViewId;
			} else {
				isDoubleClick = true;
			}
		}
		return isDoubleClick;
	}
}
