package com.sina.weibo.logsdk.utils;

import android.util.Log;

/**
 * 日志组件自身的输出
 */
public class Logger {
    private static final String TAG = "LogSDK";

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (LogUtils.logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        if (LogUtils.logLevel <= Log.WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (LogUtils.logLevel <= Log.ERROR) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
