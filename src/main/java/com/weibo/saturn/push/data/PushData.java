/*
 * Push payload fields, filled from the push JSON by GsonUtils.
 */
package com.weibo.saturn.push.data;

public class PushData {
    public String url;

    public String title;

    public String content;

    public String imageUrl;
}
