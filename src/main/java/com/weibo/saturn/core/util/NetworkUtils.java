/*
 * Reports whether Wi-Fi alone, or either mobile or Wi-Fi, is up by reading the NetworkInfo state
 * for each type from ConnectivityManager. Both checks count CONNECTING as connected, so they can
 * return true before traffic can flow. Both log any exception and return false.
 */
package com.weibo.saturn.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	private static long lastCheckTime = 0;
	private static int cachedNetworkType = -1;

	public static boolean isWifiConnected(Context context) {
		boolean result = false;
		try {
			ConnectivityManager conMan =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Stays UNKNOWN when no Wi-Fi NetworkInfo exists, which yields false.
			NetworkInfo.State wifi = NetworkInfo.State.UNKNOWN;

			NetworkInfo networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null) {
				wifi = networkInfo.getState();
			}

			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				result = true;
			}
		} catch (Exception e) {
			Logger.d("NetWorkUtils", e.getMessage(), e.getCause());
		}
		return result;
	}

	public static boolean isNetworkConnected(Context context) {
		boolean result = false;
		try {
			// A null context skips the lookup and returns false.
			if (context != null) {
				ConnectivityManager conMan =
						(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo.State mobile = NetworkInfo.State.UNKNOWN;
				NetworkInfo.State wifi = NetworkInfo.State.UNKNOWN;

				// getNetworkInfo returns null on devices that lack that network type, hence the
				// guards.
				NetworkInfo networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (networkInfo != null) {
					mobile = networkInfo.getState();
				}
				networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo != null) {
					wifi = networkInfo.getState();
				}

				// Either link alone is enough; the two checks only ever set result to true.
				if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
					result = true;
				}
				if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
					result = true;
				}
			}
		} catch (Exception e) {
			Logger.d("NetWorkUtils", e.getMessage(), e.getCause());
		}
		return result;
	}

}
