/*
 * Wraps one shared, default-configured Gson instance for converting objects to and from JSON.
 */
package com.weibo.saturn.framework.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
