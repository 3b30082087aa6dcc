/*
 * Profile data for a third-party login: openid, nickname, numeric sex, province, city, country,
 * head image URL and unionid.
 */
package com.weibo.saturn.account.model;

import java.util.ArrayList;

public class ThirdLoginData {
    public String            openid;
    public String            nickname;
    public int               sex;
    public String            province;
    public String            city;
    public String            country;
    public String            headimgurl;
    /**
     * Starts as an empty list, so it is non-null until something replaces it.
     */
    public ArrayList<String> privilege    = new ArrayList<>();
    public String            unionid;
}
