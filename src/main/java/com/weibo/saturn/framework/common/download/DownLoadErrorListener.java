/*
 * Callback receiving a download's state code or progress, keyed by download id.
 */
package com.weibo.saturn.framework.common.download;

public interface DownLoadErrorListener {
    void onStateChanged(int state, String downloadId);
    void onProgress(int progress, String downloadId, String title);

}
