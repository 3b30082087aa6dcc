package com.weibo.saturn.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.TimeUtils;
import com.weibo.saturn.framework.base.ApolloApplication;

public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // 可在任意线程调用，在主线程弹出
    public static void show(final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApolloApplication.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 秒 -> "mm:ss"
    public static String formatDuration(long seconds) {
        return TimeUtils.formatTime(seconds * 1000);
    }

    // 已下载/总大小
    public static String formatProgress(long downloadSize, long totalSize) {
        return AppUtils.formatSize(downloadSize) + "/" + AppUtils.formatSize(totalSize);
    }
}
