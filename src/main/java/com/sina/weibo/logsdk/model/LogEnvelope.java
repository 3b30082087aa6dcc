/*
 * Wraps a group of log records that share one type into a JSON object whose "act" key holds the
 * type and whose "logs" key holds the records. The create helpers build an envelope from log items
 * by keeping only each item's data payload. write opens the object, delegates the keys to
 * writeBody, and closes it.
 */
package com.sina.weibo.logsdk.model;

import com.sina.weibo.logsdk.utils.JsonUtils;
import com.sina.weibo.logsdk.utils.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 封装了单条的log数据，这里规定了上传的数据的具体格式
 */
public class LogEnvelope implements JsonWritable {
    private final String type;//用来表示所属log类型，拥有同样type的日志在同一个log中
    private final List<JsonWritable> logs = new ArrayList<JsonWritable>();

    /**
     * Copies the given references into its own list, so later changes to the caller's list do not
     * reach the envelope; a null list fails in addAll.
     */
    public LogEnvelope(String logType, List<? extends JsonWritable> logs) {
        type = logType;
        this.logs.addAll(logs);
    }

    /*
     * @see JsonWritable#write(JsonWriter)
     */
    public void write(JsonWriter writer) throws IOException {
        if (writer == null) {
            throw new IllegalArgumentException("writer");
        }
        writer.beginObject();
        writeBody(writer);
        writer.endObject();
    }

    /**
     * 写入具体的event信息
     */
    protected void writeBody(JsonWriter writer) throws IOException {
        // For type "click" and two records this produces {"act":"click","logs":[...]}, with the
        // array written by JsonUtils.writeList.
        writer.name("act");
        writer.value(type);
        writer.name("logs");
        JsonUtils.writeList(writer, logs);
    }

    /**
     * convenience method to wrap a logItem in an envelope
     *
     * @return the envelope
     */
    public static LogEnvelope create(LogItem logItem) {
        // A one-element list is never empty, so this overload always returns an envelope.
        String type = logItem.getType();
        List<LogItem> items = new ArrayList<LogItem>();
        items.add(logItem);
        return create(type, items);
    }

    /**
     * convenience method to wrap an {@link LogItem} in an {@link LogEnvelope}
     *
     * @param type  the type
     * @param items the items
     * @return the envelope
     */
    public static LogEnvelope create(String type, List<LogItem> items) {
        LogEnvelope res = null;
        // A null or empty list yields null instead of an empty envelope, so callers must check the
        // result.
        if (items != null && !items.isEmpty()) {
            List<LogData> datas = new ArrayList<LogData>();
            Iterator<LogItem> i = items.iterator();
            while (i.hasNext()) {
                LogItem item = i.next();
                // Only the data payload is kept; each item's own type is replaced by the type
                // argument.
                LogData data = item.getData();
                datas.add(data);
            }
            res = new LogEnvelope(type, datas);
        }
        return res;
    }
}
