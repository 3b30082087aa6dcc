/*
 * Runs AsyncTask subclasses on a shared thread pool that is created on first use, instead of on
 * the platform's default executor. executeTask calls initExecutor when executor is still null and
 * then passes the params to executeOnExecutor. Every subclass shares the static executor, queue
 * and thread factory.
 */
package com.weibo.saturn.account.common;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ApolloAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public void executeTask(Params... params) {
        if (null == executor) {
            initExecutor();
        }
        super.executeOnExecutor(executor, params);
    }

    /**
     * An {@link java.util.concurrent.Executor} that can be used to execute tasks in
     * parallel.
     */
    public static Executor executor = null;
    /**
     * With 4 processors the pool keeps 5 core threads and may grow to 7, but ThreadPoolExecutor
     * only adds threads beyond the core count once the 1024-slot queue is full; after that,
     * further tasks are rejected by the default abort handler.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount + 3;
    private static final int keepAliveSeconds = 10;

    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(
            1024);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Thread names carry a counter that starts at 1, and each thread runs at minimum
            // priority so it ranks below normal-priority threads.
            Thread th = new Thread(r, "ApolloMultiTask #"
                    + threadNumber.getAndIncrement());
            th.setPriority(Thread.MIN_PRIORITY);
            return th;
        }
    };

    /**
     * Calling this again replaces executor with a new pool built over the same queue and thread
     * factory.
     */
    public static void initExecutor() {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveSeconds, TimeUnit.SECONDS, taskQueue, threadFactory);
    }
}
