/*
 * Builds and posts one notification for a single PushData through the supplied NotificationSender.
 * showPush is the entry point. On API 16 and above with a non-empty imageUrl, it runs
 * BigImageLoadTask on the low-IO pool; that task fetches a screen-wide 16:9 bitmap and passes it,
 * or null on failure, to showNotification. In every other case showNotification(null) runs at once
 * and builds a plain text notification. Either form broadcasts to PushActionReceiver with the push
 * url when tapped.
 */
package com.weibo.saturn.push;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.push.data.PushData;
import com.weibo.saturn.push.notification.NotificationSender;
import com.weibo.saturn.push.receiver.PushActionReceiver;

import java.util.Random;

public class PushNotificationBuilder {

    private PushData pushData;

    private NotificationSender sender;

    public PushNotificationBuilder(PushData data, NotificationSender sender) {
        pushData = data;
        this.sender = sender;
    }

    /**
     * Inner class so the task can read the enclosing pushData and call the enclosing
     * showNotification once the image load finishes.
     */
    private class BigImageLoadTask extends ExtendedAsyncTask {
        @Override
        protected void onPostExecute(Object object) {
            handleBitmap((Bitmap) object);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap(params);
        }

        /**
         * Runs on the pool thread because Glide's get() blocks until the image is decoded. The
         * process name it looks up is only used for logging.
         */
        protected Bitmap loadBitmap(Object... params) {
            int pid = android.os.Process.myPid();
            String processName = "";
            ActivityManager mActivityManager = (ActivityManager)ApolloApplication.getContext().getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
            Bitmap bitmap = null;
            Log.v("zxs", "开始加载" + processName);
            try {
                int width = AppUtils.getScreenWidth(ApolloApplication.getContext());
                // Integer division gives a 16:9 box; for example, a 1080 px wide screen gives 1080
                // * 9 / 16 = 607 px high.
                int height = width * 9 / 16;
                bitmap = Glide.with(ApolloApplication.getContext()).load(pushData.imageUrl).asBitmap().centerCrop().into(width, height).
                        get();

            } catch (Exception e) {
                // Any load failure leaves bitmap null, which later falls back to a text
                // notification rather than dropping the push.
                Log.v("zxs","失败ss  "+e.toString());
            }
            return bitmap;
        }

        /**
         * A notification is posted whether or not the image arrived; a null bitmap simply selects
         * the text layout.
         */
        protected void handleBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                showNotification(bitmap);
            } else {
                Log.v("zxs", "失败");
                showNotification(null);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showPush() {
        // android4.1版本以上显示大图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!TextUtils.isEmpty(pushData.imageUrl)) {
                BigImageLoadTask bigImageLoadTask = new BigImageLoadTask();
                ThreadPoolManager.getInstance().executeWithType(bigImageLoadTask,
                        AsyncUtils.Business.LOW_IO);
            } else {
                showNotification(null);
            }
        } else {
            showNotification(null);
        }

    }


    private void showNotification(Bitmap bitmap) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApolloApplication.getContext());
        mBuilder.setSmallIcon(R.mipmap.push_small);
        mBuilder.setAutoCancel(true);
        Intent intent = new Intent(ApolloApplication.getContext(), PushActionReceiver.class);
        intent.setData(Uri.parse(pushData.url));
        intent.putExtra("actionData", pushData.url);
        Random random = new Random();
        // One random value serves as both the notification id and the PendingIntent request code,
        // so each push gets its own PendingIntent. Without this, FLAG_UPDATE_CURRENT would
        // overwrite the extras of an earlier, still-visible notification's intent.
        int noticeId = random.nextInt();
        intent.putExtra("noticeId", noticeId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ApolloApplication.getContext(), noticeId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 图片推送
        if (bitmap != null) {
            RemoteViews remoteViews = new RemoteViews(ApolloApplication.getContext().getPackageName(),
                    R.layout.push_big_image);
            remoteViews.setBitmap(R.id.big_image, "setImageBitmap", bitmap);
            remoteViews.setTextViewText(R.id.push_title, pushData.title);
            remoteViews.setTextViewText(R.id.push_title_content, pushData.content);
            // In the image layout only the big_image view fires the intent; no content intent is
            // set for the rest of the notification.
            remoteViews.setOnClickPendingIntent(R.id.big_image, pendingIntent);
            mBuilder.setContent(remoteViews);
        } else {
            // 文字推送
            mBuilder.setContentTitle(pushData.title);
            mBuilder.setContentText(pushData.content);
            mBuilder.setContentIntent(pendingIntent);
        }

        // With a null sender the notification is built but never posted.
        if (sender != null) {
            sender.send(mBuilder.build(), noticeId);
        }
    }

}
