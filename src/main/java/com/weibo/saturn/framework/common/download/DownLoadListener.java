/*
 * Callback for download events: state changes with or without an item id, and progress as a
 * maximum and current value.
 */
package com.weibo.saturn.framework.common.download;

import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;

public interface DownLoadListener {
    void onStateChanged(String infoId, DownLoadState state);
    void onStateChanged(DownLoadState state);
    void onProgress(ApolloDownLoadInfo info, long max, long progresss);
}
