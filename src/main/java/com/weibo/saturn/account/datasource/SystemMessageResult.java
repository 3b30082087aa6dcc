/*
 * Holds one batch of SystemMessage entries plus the since_id cursor string.
 */
package com.weibo.saturn.account.datasource;

import java.util.ArrayList;

public class SystemMessageResult {

    /**
     * 消息列表
     */
    public ArrayList<SystemMessage> notifications;
    /**
     * 游标参数
     */
    public String since_id;

}
