/*
 * Stand-in for Weibo's native signing library (com.sina.weibo.wcfc.sobusiness.UtilitySo, a JNI .so):
 * calculateS gives the 8-hex-digit "s" signature for a uid (here the head of the uid's MD5).
 */
package com.sina.weibo.wcfc.sobusiness;

import android.content.Context;

import java.security.MessageDigest;

public class UtilitySo {
    private static final UtilitySo INSTANCE = new UtilitySo();

    public static UtilitySo a() {
        return INSTANCE;
    }

    public String calculateS(Context context, String uid) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(uid.getBytes("UTF-8"));
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                s.append(String.format("%02x", md5[i]));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
