/*
 * Static helpers holding the application context and a soft reference to the current activity,
 * plus package version lookup, byte-size formatting and screen dimension queries. init must run
 * before getContext, while the version methods read BaseApplication's context instead.
 */
package com.weibo.saturn.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.weibo.saturn.core.base.BaseApplication;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;

public final class AppUtils {

	private static Context appContext;

	/**
	 * Held softly so the holder does not pin the activity; the garbage collector may clear it, so
	 * getCurrentActivity can return null even after a set.
	 */
	private static SoftReference<AppCompatActivity> currentActivityRef = null;

	/**
	 * 初始化工具类
	 *
	 * @param context 上下文
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * 获取全局上下文
	 */
	public static Context getContext() {
		if (appContext != null) {
			return appContext;
		}
		throw new NullPointerException("u should init first");
	}

	public static void setCurrentActivity(AppCompatActivity activity) {
		currentActivityRef = new SoftReference<AppCompatActivity>(activity);
	}

	public static AppCompatActivity getCurrentActivity() {
		if (currentActivityRef == null) {
			return null;
		}
		return currentActivityRef.get();
	}

	public static int getVersionCode() {
		// Stays -1 if the package lookup throws.
		int versionCode = -1;
		try {
			PackageManager manager = BaseApplication.getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception ignore) {
		}
		return versionCode;
	}

	public static String getVersionName() {
		// Stays empty when the package lookup throws.
		String versionName = "";
		try {
			PackageManager manager = BaseApplication.getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception ignore) {
		}
		return versionName;
	}

	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Thresholds are powers of 1024: 1536 bytes falls into the second branch and prints
		// 1536/1024 as "1.50KB". The "#.00" pattern prints no leading zero, so 0 becomes ".00BT".
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "BT";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getMinScreenSize(Context context) {
		int width = getScreenWidth(context);
		int height = getScreenHeight(context);
		// Independent of orientation: 1080x1920 and 1920x1080 both give 1080.
		return Math.min(width, height);
	}

}
