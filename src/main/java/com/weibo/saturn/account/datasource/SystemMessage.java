/*
 * Plain data holder for one notification; status is kept as a string, while type is an int.
 */
package com.weibo.saturn.account.datasource;

public class SystemMessage {
    /**
     * 消息id
     */
    public String id;
    /**
     * 创建时间
     */
    public String ctime;
    /**
     * 是否已读
     */
    public String status;
    /**
     * 消息类型
     */
    public int type;
    /**
     * 消息内容
     */
    public String content;
}
