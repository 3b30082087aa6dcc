package com.sina.weibo.logsdk.upload;

import com.sina.weibo.logsdk.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 批量上传：把 Persistence 存下的日志文件逐个发出，成功（含重试成功）后删除文件，失败的留待下次 flush
 */
public class DefaultUploader extends BaseUploader {

    private final ExecutorService uploadThread = Executors.newSingleThreadExecutor();
    private RetryPolicy<File> retryPolicy;
    private Persistence persistence;

    public DefaultUploader(ISenderEngine engine) {
        super(engine);
    }

    public void setRetryPolicy(RetryPolicy policy) {
        this.retryPolicy = policy;
        retryPolicy.setListener(new RetryPolicy.Listener<File>() {
            public void onRetryResult(boolean success, File file) {
                if (success) {
                    file.delete();
                }
            }
        });
    }

    public void setPersistence(Persistence persistence) {
        this.persistence = persistence;
    }

    @Override
    protected void flush() {
        uploadThread.execute(new Runnable() {
            public void run() {
                uploadSavedLogs();
            }
        });
    }

    private void uploadSavedLogs() {
        for (File file : persistence.getSavedFiles()) {
            try {
                String log = persistence.load(file);
                if (senderEngine.send(log).successd) {
                    file.delete();
                    Logger.info("upload saved log successed");
                } else if (retryPolicy != null) {
                    Logger.warn("upload saved log failed");
                    retryPolicy.retry(log, file);
                }
            } catch (IOException e) {
                Logger.error(e.getMessage());
            }
        }
    }
}
