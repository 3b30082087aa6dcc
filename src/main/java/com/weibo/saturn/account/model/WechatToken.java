/*
 * Public String fields holding an access token, expiry, refresh token, openid, scope and unionid,
 * with no behaviour.
 */
package com.weibo.saturn.account.model;

public class WechatToken {
    public String  access_token;
    public String  expires_in;
    public String  refresh_token;
    public String  openid;
    public String  scope;
    public String  unionid;
}
