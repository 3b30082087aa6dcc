/*
 * One serializable image entry: a url plus a height and a width, all held as strings.
 */
package com.weibo.saturn.account.model;

import java.io.Serializable;

public class VideoAvatarItem implements Serializable {
    public String url;
    public String height;
    public String width;
}
