/*
 * Holds one page of OtherProfile entries, the paging values max_id and since_id, and a total.
 */
package com.weibo.saturn.account.datasource;

import java.util.ArrayList;

public class OtherProfileResult {

    /**
     * 评论列表
     */
    public ArrayList<OtherProfile> data;
    /**
     * 翻页id
     */
    public String max_id;
    /**
     * 评论总数
     */
    public int total;

    public String since_id;
}
