/*
 * Pairs a log type with its LogData and a flag that picks the upload path: LogManager sends
 * flagged items at once and queues the rest in LogChannel grouped by type.
 */
package com.sina.weibo.logsdk.model;

/**
 * an item with some log and metadata
 */
public class LogItem {
    private final String type;//用来表示所属log类型，拥有同样type的日志在同一个envelope中
    private final LogData data;//具体的log内容

    /**
     * Defaults to false, meaning the item is batched.
     */
    private boolean uploadImmediately;//信息是要即时发送，还是要批量发送

    public LogItem(String type, LogData data) {
        this.type = type;
        this.data = data;
    }

    public void setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
    }

    public boolean isUploadImmediately() {
        return uploadImmediately;
    }

    public LogData getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
