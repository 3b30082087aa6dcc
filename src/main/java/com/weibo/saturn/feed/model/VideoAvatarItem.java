/*
 * One picture variant: its url, and its width and height as strings.
 */
package com.weibo.saturn.feed.model;

import java.io.Serializable;

public class VideoAvatarItem implements Serializable {
    public String url; //图片的地址
    public String width; //图片的宽
    public String height; //图片的高
}
