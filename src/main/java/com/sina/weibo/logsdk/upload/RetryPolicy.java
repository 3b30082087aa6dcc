package com.sina.weibo.logsdk.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sina.weibo.logsdk.utils.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * 上传失败后的重试：联网时间隔递增地重发，结果交给监听者
 */
public class RetryPolicy<T> {
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY_MS = 2000;

    private final Context context;
    private final ISenderEngine senderEngine;
    private Listener<T> listener;

    public interface Listener<T> {
        void onRetryResult(boolean success, T item);
    }

    public RetryPolicy(Context context, ISenderEngine senderEngine) {
        this.context = context;
        this.senderEngine = senderEngine;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * 在当前（上传）线程重发 log，item 随结果交给监听者
     */
    public void retry(String log, T item) throws IOException {
        boolean success = false;
        for (int i = 1; i <= MAX_RETRIES && !success && isConnected(); i++) {
            try {
                Thread.sleep(RETRY_DELAY_MS * i);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("log retry interrupted");
            }
            success = senderEngine.send(log).successd;
            Logger.info("retry " + i + (success ? " successed" : " failed"));
        }
        if (listener != null) {
            listener.onRetryResult(success, item);
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
