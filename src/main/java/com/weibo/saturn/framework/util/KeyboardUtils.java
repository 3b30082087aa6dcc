package com.weibo.saturn.framework.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.weibo.saturn.framework.base.ApolloApplication;

import java.io.File;

public class KeyboardUtils {

    // 调起系统安装器安装下载好的 apk（FileProvider: <包名>.fileprovider）
    public static void installApk(String path) {
        Context context = ApolloApplication.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
