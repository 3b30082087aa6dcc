package com.weibo.saturn.wbfunction.model;

/**
 * 微博游客身份（guest/login 的结果）
 */
public class WeiboGuestUser {
    public String gsid;
    public String uid;
}
