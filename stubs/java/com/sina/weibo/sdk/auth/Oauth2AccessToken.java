/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken: the access token and uid Weibo grants.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
