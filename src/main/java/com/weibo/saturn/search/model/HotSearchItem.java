/*
 * Holds one hot-search entry with a single public string field, title_sub.
 */
package com.weibo.saturn.search.model;

public class HotSearchItem {

    public String title_sub;
}
