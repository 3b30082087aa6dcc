package com.weibo.saturn.account.helper;

public class QQSDKHelper {
    public enum QQShareType {
        IMG,
        IMG_TEXT
    }
}
