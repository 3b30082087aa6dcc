/*
 * One open-login record: its source, access token, openid and uid, a nickname, avatar and content,
 * and ctime and utime strings.
 */
package com.weibo.saturn.account.model;

public class AccountBindDataItem {
    public String  source;
    public String  access_token;
    public String  openid;
    public String  uid;
    public String  nickname;
    public String  avatar;
    public String  content;
    public String  ctime;
    public String  utime;
}
