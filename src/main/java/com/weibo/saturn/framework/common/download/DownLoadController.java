/*
 * Declares the download control operations: start, stop and delete for one item, stop, resume and
 * delete for everything, and deletion by namespace name.
 */
package com.weibo.saturn.framework.common.download;

import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;

public interface DownLoadController {
    void start(ApolloDownLoadInfo apolloDownLoadInfo); //开始
    void stop(ApolloDownLoadInfo apolloDownLoadInfo);  //停止
    void stop();  //停止任务
    void resume();  //恢复
    void delete(ApolloDownLoadInfo apolloDownLoadInfo);   //停止并删除某个
    void delete();   //停止并删除所有的
    void deleteSpace(String spaceName); //停止并删除命名空间下的所有
}
