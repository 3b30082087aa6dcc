/*
 * Converts dp to rounded pixels: 10dp at density 2.75 gives (int) 28.0, which is 28.
 */
package com.weibo.saturn.core.util;

public final class DensityUtils {

	/**
	 * dp 转 px
	 */
	public static int dp2px(float dpValue){
		final float scale = AppUtils.getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
