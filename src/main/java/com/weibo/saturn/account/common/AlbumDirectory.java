package com.weibo.saturn.account.common;

/**
 * 相册目录：封面、名称、图片数
 */
public class AlbumDirectory {
    public String cover;
    public String name;
    public int imageCount;
}
