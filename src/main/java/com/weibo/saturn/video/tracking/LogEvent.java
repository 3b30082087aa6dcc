/*
 * Holds one log record: an action name, typed fields in a Bundle and string extras in an
 * insertion-ordered map. toJson flattens them into one JSONObject: "act", then each bundle value
 * under its own key, then every extra joined into a single "ext" string.
 */
package com.weibo.saturn.video.tracking;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {

    private final String action;
    private final Bundle content;
    private final Map<String, String> extras;
    private final Map<String, Object> params;

    public LogEvent(String act) {
        action = act;
        content = new Bundle();
        // Insertion order is kept so the ext string lists pairs in the order putExtra was called.
        extras = new LinkedHashMap<>();
        params = new LinkedHashMap<>();
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the live bundle, so changes made through it show up in later getValue and toJson
     * calls.
     */
    public Bundle getContent() {
        return content;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void addString(String k, String v) {
        content.putString(k, v);
    }

    public void addInt(String k, int v) {
        content.putInt(k, v);
    }

    public void putExtra(String k, String v) {
        extras.put(k, v);
    }

    public Object getValue(String k) {
        return content.get(k);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("act", action);
            // Written after "act" and before "ext", so a bundle key "act" replaces the action and
            // a bundle key "ext" is replaced by the extras string.
            appendBundle(content, json);
            appendExtras(extras, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    protected void appendBundle(Bundle logContent, JSONObject json) throws JSONException {
        for (String key : logContent.keySet()) {
            // Empty keys and null values are left out of the JSON.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = logContent.get(key);
            if (value != null) {
                json.put(key, value);
            }
        }
    }

    protected void appendExtras(Map<String, String> logExt, JSONObject json) throws JSONException {
        StringBuilder ext = new StringBuilder();
        for (String key : logExt.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = logExt.get(key);
            // Pairs with empty values are dropped: extras a="1", b="", c="2" give "a:1|c:2".
            if (!TextUtils.isEmpty(value)) {
                ext.append(key).append(":").append(value).append("|");
            }
        }
        // Removes the trailing separator; with no pairs "ext" is still written, as an empty
        // string.
        if (ext.length() > 0) {
            ext.deleteCharAt(ext.length() - 1);
        }
        json.put("ext", ext.toString());
    }
}
