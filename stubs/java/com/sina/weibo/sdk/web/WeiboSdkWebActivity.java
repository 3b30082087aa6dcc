/*
 * Stand-in for the Weibo app's authorisation page (reached through the Weibo SDK): it grants at once and answers
 * as Weibo would, with the user's uid (kept per install), an access token and its lifetime.
 */
package com.sina.weibo.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;
import java.util.UUID;

public class WeiboSdkWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("weibo_standin", MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(5000000000L + new Random().nextInt(Integer.MAX_VALUE));
            sp.edit().putString("uid", uid).apply();
        }
        setResult(RESULT_OK, new Intent().putExtra("uid", uid)
                .putExtra("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""))
                .putExtra("expires_in", "157679999"));
        finish();
    }
}
