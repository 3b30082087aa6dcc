/*
 * Result holder with two integer counts, both read as public fields.
 */
package com.weibo.saturn.account.datasource;

public class MessageCountResult {

    /**
     * 总消息数
     */
    public int count;
    /**
     * 公告消息数
     */
    public int syscount;
}
