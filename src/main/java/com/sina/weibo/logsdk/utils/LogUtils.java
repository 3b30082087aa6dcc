package com.sina.weibo.logsdk.utils;

import android.util.Log;

/**
 * 日志组件自身输出的级别（android.util.Log 的级别，低于它的不输出）
 */
public class LogUtils {

    static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
