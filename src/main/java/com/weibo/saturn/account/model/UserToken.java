/*
 * A token made of two strings, code and expire, stored inside UserInfo.
 */
package com.weibo.saturn.account.model;

public class UserToken {
    public String code;
    public String expire;
}
