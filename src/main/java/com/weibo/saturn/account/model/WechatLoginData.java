/*
 * success defaults to true, so a fresh instance reads as successful until it is cleared.
 */
package com.weibo.saturn.account.model;

public class WechatLoginData {
    public boolean success = true;   //划分微信登录成功
    public String  code;  //微信登录code

}
