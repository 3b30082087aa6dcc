package com.sina.weibo.logsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 每条日志附带的应用信息
 */
public class AppInfo {

    public static String packageName;
    public static String versionName;

    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("no package info for " + packageName);
        }
    }
}
