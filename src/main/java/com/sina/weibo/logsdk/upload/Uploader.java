/*
 * Sends log items one at a time from a single background thread. upload puts each item on an
 * unbounded queue, and the first item starts the thread. The thread wraps each item in an envelope
 * inside an EnvelopeWrapper, serializes it with toString, and passes the text to the sender
 * engine. A failed send goes to the retry policy when one is set. The policy's listener then
 * stores any item whose retry also failed in the local channel, if one is set.
 */
package com.sina.weibo.logsdk.upload;

import android.os.Process;
import android.os.SystemClock;

import com.sina.weibo.logsdk.model.EnvelopeWrapper;
import com.sina.weibo.logsdk.model.LogEnvelope;
import com.sina.weibo.logsdk.model.LogItem;
import com.sina.weibo.logsdk.utils.Logger;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 这个类用来记录用户的一些action数据，主要是记录实时数据
 */
public class Uploader extends BaseUploader {

    private final SenderThread senderThread;
    /**
     * Optional; while null, a failed send is only logged.
     */
    private RetryPolicy<LogItem> retryPolicy;
    private LogChannel channel;

    public Uploader(ISenderEngine senderEngine) {
        super(senderEngine);
        senderThread = new SenderThread();
    }

    /**
     * 该类可以选择本地保存，如果需要在失败之后且更新之前保存数据，那么就需要设置本地channel了
     */
    public void setChannel(LogChannel channel) {
        if (channel != null) {
            this.channel = channel;
        } else {
            Logger.warn("set channel null!!!");
        }
    }

    public LogChannel getChannel() {
        return channel;
    }

    /*
     * 在本请求上传失败的时候要进行重试
     */
    public void setRetryPolicy(RetryPolicy policy) {
        // The policy must be non-null, because a listener is attached to it right away.
        this.retryPolicy = policy;
        //实现了重试策略接口，并提供了结果回调
        retryPolicy.setListener(new RetryPolicy.Listener<LogItem>() {
            public void onRetryResult(boolean success, LogItem item) {
                if (success) {
                    Logger.info("retry upload successed!");
                } else {
                    // A failed retry is kept in the channel for a later attempt; without a channel
                    // the item is lost.
                    LogChannel channel = getChannel();
                    if (channel != null) {
                        channel.addLog(item);
                    }
                }
            }
        });
    }

    @Override
    protected void flush() {
    }

    /**
     * 将LogItem信息加入到队列中
     */
    protected void upload(LogItem item) {
        // After the sender stops, items are dropped with only a log line, and the null check below
        // no longer runs.
        if (senderThread.isStopped()) {
            Logger.info("DefaultUploader has "
                    + " been quited!");
        } else {
            if (item == null) {
                throw new NullPointerException("log item is null");
            }
            senderThread.enqueue(item);
        }
    }

    /**
     * 这里我们实现一个单独的发送线程
     */
    private class SenderThread extends Thread {

        /**
         * Unbounded, so enqueue never blocks the caller.
         */
        private final BlockingQueue<LogItem> queue;//阻塞队列

        private volatile boolean stopped = false;

        private volatile boolean started = false;

        public SenderThread() {
            super();
            queue = new LinkedBlockingQueue<LogItem>();
            //不设置为守护线程，为了保证一直执行
        }

        /**
         * 开启上传log子线程工作
         */
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            EnvelopeWrapper wrapper = null;
            for (; ; ) {
                SystemClock.elapsedRealtime();
                try {
                    // Blocks until an item arrives, so the thread idles without polling.
                    LogItem item = queue.take();
                    LogEnvelope envelope = LogEnvelope.create(item);
                    wrapper = new EnvelopeWrapper();
                    wrapper.add(envelope);

                    String log = wrapper.toString();
                    ISenderEngine.SendResult res = senderEngine.send(log);
                    if (res.successd) {
                        Logger.info("upload log successed");
                    } else {
                        Logger.warn("upload log failed");
                        if (retryPolicy != null) {
                            // Both the serialized text and the item are passed, so the policy can
                            // resend the same text and report the item back to the listener.
                            retryPolicy.retry(log, item);
                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupt ends the thread only when stopped is set; otherwise the loop
                    // goes back to waiting.
                    if (stopped) {
                        return;
                    }
                } catch (IOException e) {
                    // An I/O failure is only logged; that item is neither retried nor saved.
                    Logger.error(e.getMessage());
                }
            }
        }

        protected void enqueue(LogItem item) {
            // The thread starts lazily on the first enqueue rather than in the constructor.
            if (!started) {
                started = true;
                start();
            }
            queue.add(item);
        }

        public boolean isStopped() {
            return stopped;
        }
    }
}
