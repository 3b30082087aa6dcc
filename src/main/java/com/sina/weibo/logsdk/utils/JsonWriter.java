package com.sina.weibo.logsdk.utils;

import java.io.Writer;

/**
 * 日志序列化用的 JSON 流写入器
 */
public class JsonWriter extends com.google.gson.stream.JsonWriter {

    public JsonWriter(Writer out) {
        super(out);
    }
}
