/*
 * Request interceptor that adds a per-install id to every request under the iid param. The id is
 * created once as a random UUID, stored in preferences and cached in the instance field, so later
 * requests and later launches reuse it.
 */
package com.weibo.saturn.common.interceptor;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.storage.StorageManager;

import java.util.UUID;

public class InstallIdInterceptor implements RequestInterceptor {

    private String uuid;

    @Override
    public boolean shouldIntercept(IRequestParam param) {
        return true;
    }

    @Override
    public boolean shouldHandle(IRequestParam param) {
        return false;
    }

    @Override
    public void intercept(IRequestParam param) {
        String uuid = getOrCreateUuid();
        // The empty check only skips the param; in practice getOrCreateUuid always returns a
        // value.
        if (!TextUtils.isEmpty(uuid)) {
            param.getParams().putString("iid", uuid);
        }
    }

    /**
     * Synchronized so that concurrent first requests cannot each create and store a different
     * UUID. The lookup order is memory, then preferences, then a new id.
     */
    private synchronized String getOrCreateUuid() {
        if (TextUtils.isEmpty(uuid)) {
            StorageManager storageManager = ApolloApplication.getSysCore().getAppService(StorageManager.class);
            SharedPreferences sp = storageManager.getPreferences("first_login_uuid");
            uuid = sp.getString("uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                // commit writes synchronously, so the id is on disk before it is returned.
                sp.edit().putString("uuid", uuid).commit();
            }
        }
        return uuid;
    }
}
