package com.weibo.saturn.framework.common.download;

import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadSettings;

import java.util.ArrayList;

public interface DownLoadDao {
    //查询任务
    ApolloDownLoadInfo findById(String downloadId);

    ArrayList<ApolloDownLoadInfo> findBySpace(String spaceName);

    ArrayList<ApolloDownLoadInfo> findByType(String spaceType);

    ArrayList<ApolloDownLoadInfo> findByState(String resourceState); //0创建 1开始 2停止

    ArrayList<ApolloDownLoadInfo> findAll();


    void deleteById(String downloadId);

    void deleteBySpace(String spaceName);

    void deleteByType(String resourceType);



    void stopById(String downloadId);

    void clearAll();



    DownloadSettings query(String select, String from, String where, String groupBy, Object o);

    DownloadSettings query(String select, String from, String where, String groupBy, Object o, Class clazz);

    void registerListener(DownLoadErrorListener downLoadErrorListener);

    void unregisterListener(DownLoadErrorListener downLoadErrorListener);



}
