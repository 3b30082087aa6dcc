/*
 * Handles a download-finished broadcast by logging it. When the download belongs to the app-update
 * space, it installs the saved APK if that file is on disk.
 */
package com.syrenor.saturn.settings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;

import java.io.File;

/**
 * 下载监听
 */

public class DownLoadReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("devlog", "下载成功");
        // The "space" extra decides what happens. Any value other than "appUpdate", including a
        // missing extra, stops after the log line.
        String space = intent.getStringExtra("space");
        Logger.info("devlog", "现在成功 space "+space);
        if ("appUpdate".equals(space)) { // 若是升级就安装
            try {
                // The intent must carry an ApolloDownLoadInfo under "downloadInfo". If the extra
                // is absent or the cast fails, the exception lands in the empty catch below and
                // nothing is installed.
                ApolloDownLoadInfo apolloDownLoadInfo = (ApolloDownLoadInfo) intent.getSerializableExtra("downloadInfo");
                File file = new File(apolloDownLoadInfo.savePath);
                // Install runs only when savePath points to an existing file.
                if (file.exists()){
                    KeyboardUtils.installApk(apolloDownLoadInfo.savePath);
                }
            } catch (Exception e) { }
        }
    }
}
