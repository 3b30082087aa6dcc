/*
 * Stand-in for the QQ app's authorisation screen (reached through the QQ SDK): it grants the login at once and answers
 * as QQ would, with the user's openid (kept per install), an access token and its lifetime.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("qq_standin", MODE_PRIVATE);
        String openid = sp.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openid).apply();
        }
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", openid);
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            response.put("expires_in", "7776000");
            setResult(RESULT_OK, new Intent().putExtra("key_response", response.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
