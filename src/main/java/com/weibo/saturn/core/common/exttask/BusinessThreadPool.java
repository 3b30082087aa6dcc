/*
 * A ThreadPoolExecutor bound to one Business type. It names its workers after that type, and each
 * worker passes a pause gate before it runs a task. It also keeps an AsyncTaskDataRecord, which
 * recordExecution updates while holding the instance lock. ThreadPoolFactory builds these pools
 * with a type, and callers look them up by that type through getPoolType.
 */
package com.weibo.saturn.core.common.exttask;

import android.os.HandlerThread;

import com.weibo.saturn.core.common.exttask.AsyncUtils.Business;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class BusinessThreadPool extends ThreadPoolExecutor {

    /**
     * One static HandlerThread is created when the class loads, and every pool instance shares it.
     */
    public static final HandlerThread scheduleHandler = new HandlerThread("asyntask schedule handler");
    // 这个线程池负责那种类型的任务
    private Business poolType = Business.HIGH_IO;
    // 用于记录数据
    private AsyncTaskDataRecord dataRecord = new AsyncTaskDataRecord();
    // 暂停控制
    private PauseGate pauseController;
    private final ThreadFactory threadFactory;
    private final ThreadGroup threadGroup;

    // 指定任务执行者
    public BusinessThreadPool(int corePoolSize, int maximumPoolSize,
                              long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue, Business mThreadPoolType) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.poolType = mThreadPoolType;
        // 初始化暂停控制
        this.pauseController = new PauseGate();
        threadGroup = new ThreadGroup("Group # " + mThreadPoolType.name());
        // Workers get names such as HIGH_IO#1 and HIGH_IO#2 from a per-pool counter that starts at
        // 1, and they join a group named "Group # HIGH_IO".
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(
                        threadGroup,
                        r,
                        mThreadPoolType.name() + "#"
                                + threadCount.getAndIncrement()
                );
            }
        };
        // This is set in the constructor, before any task can be submitted, so every worker this
        // pool creates comes from this factory.
        setThreadFactory(threadFactory);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // 等待暂停状态解除
        try {
            // This runs on the worker thread before every task; an InterruptedException is only
            // printed, and the worker then goes on to run the task.
            this.pauseController.awaitResume();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.beforeExecute(t, r);
    }

    /**
     * 重置
     */
    protected synchronized void reset() {
    }

    public Business getPoolType() {
        return poolType;
    }

    /**
     * 记录数据
     *
     * @param startTime 获取此任务的开始时间
     */
    public synchronized void recordExecution(long startTime) {
        // 初始化每个线程池的开始时间
        if (startTime < this.dataRecord.getThreadPoolStartTime()) {
            this.dataRecord.setThreadPoolStartTime(startTime);
        }
        // 任务总执行时间
        long taskTime = System.currentTimeMillis() - startTime;
        this.dataRecord.setTaskExecuteTime(taskTime);
        // 最大执行时间
        if (taskTime > this.dataRecord.getMaxExecuteTime()) {
            this.dataRecord.setMaxExecuteTime(taskTime);
        }
        // 最小执行时间
        if (taskTime < this.dataRecord.getMinExecuteTime()) {
            this.dataRecord.setMinExecuteTime(taskTime);
        }
        // 恢复时间
        this.dataRecord.setTotalResumeTime(System.currentTimeMillis()
                - this.dataRecord.getThreadPoolStartTime());
        // 线程池执行任务总时间
        this.dataRecord.setTotalExecuteTime(this.dataRecord
                .getTotalExecuteTime() + taskTime);
    }
}
