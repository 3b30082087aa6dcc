/*
 * Plain data holder for one feedback message. sendState starts at 0 and isOriginal starts at
 * false; getContent returns content unchanged.
 */
package com.weibo.saturn.account.datasource;

public class FeedbackDetailMessage {

    public String uuid;
    public String content;
    public String pic_id;
    public int form;
    public long date;
    public String mark;
    public boolean isOriginal = false;
    public int sendState = 0;

    //本地图片的地址
    public String localPath;

    public String getContent(){
        return content;
    }
}
