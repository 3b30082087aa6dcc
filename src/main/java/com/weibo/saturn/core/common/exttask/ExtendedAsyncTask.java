package com.weibo.saturn.core.common.exttask;

import android.os.Handler;
import android.os.Looper;

import com.weibo.saturn.core.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * AsyncTask for the app's own thread pools: onPreExecute on the caller's thread, doInBackground on the executor,
 * onPostExecute on the main looper, nothing delivered after cancel.
 */
public abstract class ExtendedAsyncTask<Params, Progress, Result> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private FutureTask<Result> future;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public ExtendedAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        onPreExecute();
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                // the pools hand no arguments as a raw Object[], which a typed doInBackground(Void...) cannot take
                return doInBackground(params.length == 0 ? null : params);
            }
        }) {
            @Override
            protected void done() {
                if (cancelled) {
                    return;
                }
                try {
                    final Result result = get();
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                onPostExecute(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        };
        executor.execute(new PriorityTask(future));
        return this;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    /** The runnable handed to the pools, whose PriorityBlockingQueue needs it Comparable. */
    public static class PriorityTask implements Runnable, Comparable<Object> {
        public int priority = 5;
        private final Runnable task;

        public PriorityTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(Object another) {
            int other = another instanceof PriorityTask ? ((PriorityTask) another).priority
                    : another instanceof PriorityRunnable ? ((PriorityRunnable) another).priority : priority;
            return priority < other ? -1 : priority > other ? 1 : 0;
        }
    }
}
