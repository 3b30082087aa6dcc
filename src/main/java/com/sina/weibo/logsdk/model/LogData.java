/*
 * Holds one log record's fields and serializes them as a single flat JSON object: write emits
 * fixed header fields, then every value added through the put overloads, then each nested
 * JsonWritable under its own key. Values live in an Android Bundle, which is the only store shared
 * by the put methods and the serializer.
 */
package com.sina.weibo.logsdk.model;

import android.os.Bundle;

import com.sina.weibo.logsdk.utils.AppInfo;
import com.sina.weibo.logsdk.utils.DateFormatter;
import com.sina.weibo.logsdk.utils.JsonUtils;
import com.sina.weibo.logsdk.utils.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 封装了LogItem的数据
 */
public final class LogData implements JsonWritable {

    //a timestamp for time as string to allow easy reading of events
    private final String createTime;

    //维护了一些data的额外信息
    private final Bundle bundle;

    //维护一个object空间
    private final Map<String, JsonWritable> objects;

    public LogData() {
        // Captured once here, so create_time is when the LogData was built, not when it is
        // serialized or sent.
        createTime = DateFormatter.format(new Date());
        bundle = new Bundle();
        objects = new HashMap<String, JsonWritable>();
    }

    /*
     * @see JsonWritable#write(JsonWriter)
     */
    public void write(JsonWriter writer) throws IOException {
        if (writer == null) {
            throw new IllegalArgumentException("writer");
        }
        writer.beginObject();
        // All three helpers write name/value pairs into the object opened above.
        writeHeader(writer);
        writeBundle(writer);
        writeObjects(writer);
        writer.endObject();
    }

    /**
     * Bundle keeps one value per key, so putting a key again replaces the earlier value even if
     * its type differs.
     */
    public void put(String key, String value) {
        bundle.putString(key, value);
    }

    public void put(String key, int value) {
        bundle.putInt(key, value);
    }

    public void put(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void put(String key, float value) {
        bundle.putFloat(key, value);
    }

    public void put(String key, double value) {
        bundle.putDouble(key, value);
    }

    public void put(String key, CharSequence value) {
        bundle.putCharSequence(key, value);
    }

    /*
     * helper function to write header information about the event: app version, package and create time
     */
    private void writeHeader(JsonWriter writer) throws IOException {
        writer.name("app_version");
        writer.value(AppInfo.versionName);
        writer.name("app_pkg");
        writer.value(AppInfo.packageName);
        writer.name("create_time");
        writer.value(createTime);
    }

    private void writeBundle(JsonWriter writer) throws IOException {
        // Key order comes from the Bundle's key set, so field order in the JSON is not guaranteed
        // to match the order of the put calls.
        Set<String> keys = bundle.keySet();
        Iterator<String> i = keys.iterator();
        if (i.hasNext()) {
            while (i.hasNext()) {
                String key = i.next();
                JsonUtils.writeEntry(writer, key, bundle.get(key));
            }
        }
    }

    private void writeObjects(JsonWriter writer) throws IOException {
        if (objects != null && !objects.isEmpty()) {
            Set<String> keys = objects.keySet();
            Iterator<String> i = keys.iterator();
            while (i.hasNext()) {
                // Each entry is written as its key followed by whatever the writable emits for
                // itself; a null value in the map would fail here.
                String key = i.next();
                writer.name(key);
                JsonWritable writable = objects.get(key);
                writable.write(writer);
            }
        }
    }
}
