/*
 * Lifecycle states of a download, each with a fixed integer code from 0 to 6 that getState
 * returns.
 */
package com.weibo.saturn.framework.common.download;

public enum DownLoadState {
    CREATE(0),     //创建时
    START(1),      //开始下载
    STOP(2),       //停止下载
    PENDING(3),    //其他下载中
    DELETE(4),     //删除
    SUCCESS(5),    //下载完成
    ERROR(6);      //下载错误

    int state;
    DownLoadState(int state){
        this.state = state;
    }


    public int getState() {
        return state;
    }
}
