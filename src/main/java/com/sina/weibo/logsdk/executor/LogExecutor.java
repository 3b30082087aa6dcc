package com.sina.weibo.logsdk.executor;

import java.util.concurrent.ExecutorService;

/**
 * 在日志组件自己的线程上执行任务
 */
public class LogExecutor {

    private final ExecutorService service;

    public LogExecutor(ExecutorService service) {
        this.service = service;
    }

    public void execute(Runnable task) {
        service.execute(task);
    }
}
