/*
 * A plain pair of strings, an id and a title.
 */
package com.weibo.saturn.account.model;

public class Channel {
    public String id;
    public String  title;
}
