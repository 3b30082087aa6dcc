package com.weibo.saturn.framework.common.download;

public interface DownLoadErrorListener {
    void onError(int code, String sql);
    void onError(int code, String sql, String str);

}
