/*
 * Singleton entry point for the library. init builds one LogManager, whose constructor wires two
 * paths sharing one ISenderEngine: batched items go LogChannel to Persistence to DefaultUploader,
 * immediate items go straight to Uploader, and each uploader gets its own RetryPolicy. log stamps
 * and wraps the data, then on a background executor routes the item by its immediate flag. channel
 * and uploader are static and set only by the constructor, so init must run before log.
 */
package com.sina.weibo.logsdk.upload;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.logsdk.executor.LogExecutor;
import com.sina.weibo.logsdk.model.LogData;
import com.sina.weibo.logsdk.model.LogItem;
import com.sina.weibo.logsdk.utils.AppInfo;
import com.sina.weibo.logsdk.utils.DateFormatter;
import com.sina.weibo.logsdk.utils.LifecycleRegistry;
import com.sina.weibo.logsdk.utils.Logger;

import java.util.Date;
import java.util.concurrent.Executors;

/**
 * 这个类用来管理整个library，init方法用来配置基础数据
 */
public class LogManager {
    private static LogManager instance;
    private static final Object lock = new Object();

    private Context context;
    private static LogChannel channel;//channel用来保存log到数据库或者队列中
    private static Uploader uploader;//uploader带有发送线程，用来即时将log信息发送到服务器
    private static LogExecutor executor = new LogExecutor(Executors.newSingleThreadExecutor());

    private LogManager(Context context, ISenderEngine sender, String filePath) {
        this.context = context;

        // Checked before anything is built; the exception escapes init and leaves instance null,
        // so init can be called again.
        if (sender == null) {
            throw new NullPointerException("init manager with a null sender");
        }
        DefaultUploader defaultUploader = new DefaultUploader(sender);
        RetryPolicy defaultPolicy = new RetryPolicy(context, sender);
        defaultUploader.setRetryPolicy(defaultPolicy);
        Persistence persistence = new Persistence(context, defaultUploader, filePath);
        // Persistence and DefaultUploader refer to each other, so the uploader gets its
        // persistence only after both exist.
        defaultUploader.setPersistence(persistence);

        channel = new LogChannel(persistence);

        uploader = new Uploader(sender);
        RetryPolicy<LogItem> retryPolicy = new RetryPolicy<LogItem>(context, sender);
        uploader.setRetryPolicy(retryPolicy);
        uploader.setChannel(channel);

        //可以用来进行失败上传，初始化工作
        boolean hasSavedData = persistence.hasSavedLogs();
        // Logs already saved by Persistence are flushed through its uploader as soon as the
        // manager is built.
        if (hasSavedData) {//上传历史存在文件的数据
            persistence.getUploader().flush();
        }

        LifecycleRegistry.register(new LifecycleRegistry.Callback() {

        });
    }

    /**
     * 初始化统计组件，建议放在application中初始化，应用通常会在多个activity之间切换，避免重复初始化。
     */
    public static void init(Application application, ISenderEngine sender) {
        init(application, sender, "");
    }

    public static void init(Application application, ISenderEngine sender, String filePath) {
        LogManager result = instance;
        if (result == null) {
            // Double-checked locking: only the first successful call builds the manager; later
            // calls, even with a different sender or filePath, do nothing.
            synchronized (lock) {
                result = instance;
                if (result == null) {
                    AppInfo.init(application.getApplicationContext());
                    instance = result = new LogManager(application.getApplicationContext(), sender, filePath);
                }
            }
        }
    }

    /**
     * 统计action信息
     *
     * @param actType         当前行为
     * @param logData         行为对应log内容
     * @param uploadImmediate 是否立即发送
     */
    public static void log(String actType, LogData logData, boolean uploadImmediate) {
        if (TextUtils.isEmpty(actType) || logData == null) {
            Logger.error("actType is empty or log content is null");
            return;
        }
        if (channel == null) {
            throw new IllegalStateException("please init LogManager first!");
        }
        // Written into the caller's LogData, replacing any log_time key already there.
        logData.put("log_time", DateFormatter.format(new Date()));
        final LogItem item = new LogItem(actType, logData);//封装一个新的log item
        item.setUploadImmediately(uploadImmediate);
        // The upload-or-enqueue decision runs on the executor, not on the caller's thread.
        executor.execute(new Runnable() {
            public void run() {
                if (item.isUploadImmediately()) {//即时上报
                    uploader.upload(item);
                } else {//批量上报
                    channel.enqueue(item);
                }

            }
        });
    }

}
