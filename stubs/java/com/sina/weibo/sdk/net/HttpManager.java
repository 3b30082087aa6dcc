/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.HttpManager: the oauth_sign of an open-API call
 * (the SDK computes it in its native library; here an MD5 over the same inputs).
 */
package com.sina.weibo.sdk.net;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpManager {
    public static String getOauthSign(Context context, String aid, String accessToken, String appKey, String timestamp) {
        String text = (aid == null ? "" : aid) + (accessToken == null ? "" : accessToken) + appKey + timestamp;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, md5)).substring(2, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
