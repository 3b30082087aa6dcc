/*
 * Buffers batched log items per type and turns them into a stored batch: addLog appends under a
 * lock, flushes once the total across all types reaches maxQueueSize, and arms a one-shot timer on
 * the first item so a small backlog still flushes after flushIntervalMs. flush packs each type's
 * list into a LogEnvelope inside one EnvelopeWrapper, clears the buffer and hands the wrapper to
 * Persistence.
 */
package com.sina.weibo.logsdk.upload;

import com.sina.weibo.logsdk.model.EnvelopeWrapper;
import com.sina.weibo.logsdk.model.LogEnvelope;
import com.sina.weibo.logsdk.model.LogItem;
import com.sina.weibo.logsdk.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这个类用来收集log，通知flush
 */
public final class LogChannel {
    /**
     * Static, so every LogChannel instance serializes on the same monitor; addLog calls flush
     * while holding it, which works because Java monitors are reentrant.
     */
    private final static Object lock = new Object();    //确保只操作一个queue的单例对象
    //保存所有没有flush的log
    protected final HashMap<String, List<LogItem>> pendingLogs;

    //确定最多保存log的数量，超过了就需要flush
    protected static int maxQueueSize = 50;
    //触发flush的延迟时间（以毫秒为单位）
    protected static int flushIntervalMs = 3 * 5 * 1000;

    private final Persistence persistence;//用来进行logs的持久化，将来自本channel的数据直接存储，不用过一遍uploader

    private FlushTask flushTask;
    private final Timer timer;

    /**
     * 定时触发flush的任务
     */
    private class FlushTask extends TimerTask {
        /*
         * 当有log较少，但是无法flush,超过flushIntervalMs，则主动flush清库
         */
        @Override
        public void run() {
            flush();
        }
    }

    public LogChannel(Persistence persistence) {
        pendingLogs = new HashMap<String, List<LogItem>>();
        this.persistence = persistence;
        timer = new Timer("Log Sender Queue", true);
    }

    /**
     * 将当前的log插入到pendingLogs维护的列表中
     */
    protected void addLog(LogItem item) {
        if (item != null) {
            synchronized (lock) {
                String type = item.getType();
                //尝试找到已经有的log
                List<LogItem> list = pendingLogs.get(type);
                boolean result;
                if (list == null) {
                    list = new LinkedList<LogItem>();
                    result = list.add(item);
                    pendingLogs.put(type, list);
                } else {
                    result = list.add(item);
                }
                if (result) {//入库成功
                    // The total spans all types, not one: e.g. 30 items of one type plus 20 of
                    // another reach 50 and flush everything.
                    int size = 0;//计算容量
                    Set<String> keys = pendingLogs.keySet();
                    Iterator<String> i = keys.iterator();
                    while (i.hasNext()) {
                        List<LogItem> items = pendingLogs.get(i.next());
                        size += items.size();
                    }
                    if (size >= maxQueueSize) {
                        flush();
                    } else if (size==1) {//只添加第一个任务的时候，需要添加flush任务
                        scheduleFlush();
                    }
                } else {
                    Logger.info("HockeyApp-Metrics", "Unable to add item to queue");
                }
            }
        }
    }

    protected void flush() {
        if (this.flushTask != null) {
            // Cancels the pending timer so a size-triggered flush is not followed by an extra
            // timed one.
            flushTask.cancel();
        }
        synchronized (lock) {
            if (!pendingLogs.isEmpty()) {
                Set<String> keys = pendingLogs.keySet();
                Iterator<String> i = keys.iterator();
                EnvelopeWrapper wrapper = new EnvelopeWrapper();
                while (i.hasNext()) {
                    String key = i.next();
                    List<LogItem> list = pendingLogs.get(key);
                    LogEnvelope envelope = LogEnvelope.create(key, list);
                    wrapper.add(envelope);
                }
                // Cleared before saving, so the next addLog starts a new batch at size 1.
                pendingLogs.clear();
                //存入本地保存的json文件中
                if (persistence != null) {
                    persistence.save(wrapper);
                }
            }
        }
    }

    /**
     * 开一个新的定时器，在flushIntervalMs之后执行一次flush
     */
    protected void scheduleFlush(){
        // A cancelled TimerTask cannot be scheduled again, so each call makes a new task; it fires
        // once after flushIntervalMs, 3 * 5 * 1000 = 15000 ms.
        this.flushTask = new FlushTask();
        timer.schedule(this.flushTask,flushIntervalMs);
    }

    /**
     * 方法被调用之后，只是仅仅进行数据库持久化就完了
     */
    public void enqueue(LogItem item){
        if (item == null)
        {
            throw new NullPointerException("enqueue log is null");
        }
        addLog(item);
    }
}
