/*
 * Contract for managing download tasks, looked up by url, id or space name. Its methods query
 * tasks (all, or finished and unfinished in a space), start, stop or delete them by id or space,
 * load all tasks, and add a task that returns its DownloadSettings, optionally with an interceptor
 * class. Listeners for errors and progress can be registered and removed.
 */
package com.weibo.saturn.framework.common.download;

import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadSettings;

import java.util.ArrayList;

public interface DownLoadDao {
    //查询任务
    ApolloDownLoadInfo findByUrl(String url);

    ArrayList<ApolloDownLoadInfo> findBySpace(String spaceName);

    ArrayList<ApolloDownLoadInfo> findUnfinishedBySpace(String spaceName);

    ArrayList<ApolloDownLoadInfo> findFinishedBySpace(String spaceName);

    ArrayList<ApolloDownLoadInfo> findAll();


    void startById(String downloadId);

    void stopById(String downloadId);

    void deleteBySpace(String spaceName);



    void deleteById(String downloadId);

    void loadAll();



    DownloadSettings addDownload(String title, String savePath, String url, String space, Object extra);

    /**
     * Same as the variant above, plus an interceptor class for that task's request.
     */
    DownloadSettings addDownload(String title, String savePath, String url, String space, Object extra, Class interceptorClass);

    void registerListener(DownLoadErrorListener downLoadErrorListener);

    void unregisterListener(DownLoadErrorListener downLoadErrorListener);



}
