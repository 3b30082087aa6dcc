package com.weibo.saturn.account.datasource;

import java.io.Serializable;

/**
 * 大图页要显示的图片（网络地址或本地路径）
 */
public class FullImageInfo implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
