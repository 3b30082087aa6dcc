/*
 * Immutable pairing of a download command type with the download info it targets. Both values are
 * fixed at construction and can only be read afterward.
 */
package com.weibo.saturn.framework.common.download;

import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;

public class DownLoadAction {
    private DownLoadActionType actionType;
    private ApolloDownLoadInfo info;

    public DownLoadAction(DownLoadActionType actionType, ApolloDownLoadInfo info) {
        this.actionType = actionType;
        this.info = info;
    }

    public DownLoadActionType getActionType() {
        return actionType;
    }

    public ApolloDownLoadInfo getInfo() {
        return info;
    }
}
