package com.weibo.saturn.account.helper;

public class WXSDKHelper {
    public enum WXShareType {
        NORMAL,
        IMAGE
    }
}
