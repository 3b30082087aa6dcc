/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.utils.Utility: the aid (the id Weibo gives this install of an app key).
 */
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Utility {
    public static String getAid(Context context, String appKey) {
        SharedPreferences sp = context.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
        String aid = sp.getString("aid_" + appKey, null);
        if (aid == null) {
            aid = "01A" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("aid_" + appKey, aid).apply();
        }
        return aid;
    }
}
