package com.sina.weibo.logsdk.utils;

import com.sina.weibo.logsdk.model.JsonWritable;

import java.io.IOException;
import java.util.List;

/**
 * JSON 写入工具
 */
public class JsonUtils {

    /**
     * 写入一个键值对，值按类型写成 JSON 字符串、数字或布尔值
     */
    public static void writeEntry(JsonWriter writer, String name, Object value) throws IOException {
        writer.name(name);
        if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else {
            writer.value(value == null ? null : value.toString());
        }
    }

    /**
     * 写入一个数组，每个元素自行写出
     */
    public static void writeList(JsonWriter writer, List<? extends JsonWritable> list) throws IOException {
        writer.beginArray();
        for (JsonWritable item : list) {
            item.write(writer);
        }
        writer.endArray();
    }
}
