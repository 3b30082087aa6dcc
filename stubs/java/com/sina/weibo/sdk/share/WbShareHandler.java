/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareHandler. As the SDK does, a share goes to the Weibo
 * client when it is installed, else (unless clientOnly) to Weibo's web share page.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private boolean clientInstalled;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            clientInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            clientInstalled = false;
        }
        return clientInstalled;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        String text = message.textObject.text;
        if (clientInstalled) {
            activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                    .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
        } else if (!clientOnly) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://service.weibo.com/share/share.php?title=" + Uri.encode(text))));
        }
    }
}
