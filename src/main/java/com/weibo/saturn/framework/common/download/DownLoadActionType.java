/*
 * Enumerates the download commands, each carrying a fixed integer code from 0 to 6 that getValue
 * exposes.
 */
package com.weibo.saturn.framework.common.download;

public enum DownLoadActionType {

    START(0),  //开始
    STOP(1),   //停止
    DELETE(2),   //删除
    DELETE_ALL(3),   //删除所有
    DELETE_SPACE(4), //删除命名空间下的所有
    START_ALL(5), //立即开始所有任务
    STOP_ALL(6), //停止所有的
    ;

    int value;

    DownLoadActionType(int val) {
        value = val;
    }

    public int getValue() {
        return value;
    }
}
