package com.weibo.saturn.video.model;

import org.json.JSONObject;

/**
 * 由 JSON 初始化字段的数据对象
 */
public abstract class JsonDataObject {

    public JsonDataObject() {
    }

    public JsonDataObject(String jsonString) throws Exception {
        this(new JSONObject(jsonString));
    }

    public JsonDataObject(JSONObject jsonObject) {
        initFromJsonObject(jsonObject);
    }

    public abstract JsonDataObject initFromJsonObject(JSONObject jsonObject);
}
