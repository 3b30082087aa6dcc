/*
 * Records one search: the key entered and a long date value.
 */
package com.weibo.saturn.feed.model;

public class SearchData {

    public String searchKey;
    public long date;

}
