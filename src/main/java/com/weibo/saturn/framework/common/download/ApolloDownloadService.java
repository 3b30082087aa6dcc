/*
 * Android bound service that runs at most one download at a time. Clients bind to get a
 * DownLoadBinder, which returns the service as a DownLoadController and sets the single listener.
 * start takes the one slot marked by currentInfoId, while later starts only report PENDING.
 * startRequest sends a GET through RequestExecutor with an optional reflective interceptor and a
 * Range header for resumed downloads. DownLoadCallback updates the shared currentInfo, writes it
 * to the "apolloDownLoad" database, and frees the slot on success or error, while stop, delete and
 * deleteSpace end the request through requestHandle.onComplete and notify the listener.
 */
package com.weibo.saturn.framework.common.download;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.weibo.saturn.core.base.BaseService;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadDataBase;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadDao;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.CompletionListener;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.FileResponseHandler;

import java.io.File;

public class ApolloDownloadService extends BaseService implements DownLoadController {
    /**
     * Created on the first bind and returned again on later binds.
     */
    private DownLoadBinder binder;

    /**
     * A non-empty value means the slot is taken; start checks only this field.
     */
    private String currentInfoId;
    private ApolloDownLoadInfo currentInfo;
    private DownLoadListener listener;
    /**
     * Handle returned by executeAsync; every stop and delete path ends the request by calling
     * onComplete on it.
     */
    private CompletionListener requestHandle;


    /**
     * When the extra is missing or false, prepareDownload runs; a true checkState skips it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean checkState = intent.getBooleanExtra("checkState", false);

        if (!checkState) {
            prepareDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void prepareDownload() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new DownLoadBinder();
        }
        return binder;
    }

    /**
     * Reads currentInfo throughout, so it must only run after start has set that field.
     */
    private void startRequest() {
        RequestExecutor requestService = getAppService(RequestExecutor.class);

        RequestParams.Builder params = new RequestParams.Builder(this);
        params.setUrl(currentInfo.url);
        params.setRequestType(IRequestParam.RequestType.GET);
        params.setGlobalUrl(false);
        params.setNeedIntercept(false);
        params.addOption("downLoadData", currentInfo.extras);

        // The named class must have a public no-argument constructor and implement
        // DownLoadInterceptor; any failure is only logged and the download goes ahead without it.
        if (!TextUtils.isEmpty(currentInfo.interceptClass)) {
            try {
                Class<?> interceptorClass = Class.forName(currentInfo.interceptClass);
                DownLoadInterceptor interceptor = (DownLoadInterceptor) interceptorClass.getConstructor().newInstance();
                params.addInterceptor(interceptor);
            } catch (Exception e) {
                Log.v("DownloadService", "拦截器初始化异常" + e.toString());
            }

        }

        // 断点续传：已有进度时只请求剩余部分
        if (currentInfo.downloadSize != -1 && currentInfo.totalSize != -1) {
            // Example: downloadSize 4000 and totalSize 10000 give hasDownSize 4000 and the header
            // "bytes=4000-10000"; the callback then adds 4000 to the progress it reports.
            currentInfo.hasDownSize = currentInfo.downloadSize;
            params.addHeader("Range", "bytes=" + currentInfo.downloadSize + "-" + currentInfo.totalSize);
        } else {
            // If either value is unknown, the progress is reset so the callback starts from offset
            // 0.
            currentInfo.downloadSize = -1;
            currentInfo.hasDownSize = 0;
        }
        // The callback is built after hasDownSize is set, because its constructor reads that
        // value.
        requestHandle = requestService.executeAsync(params.build(), new DownLoadCallback(currentInfo));

    }

    /**
     * A second start while busy only reports PENDING for that info; nothing here queues it or runs
     * it later.
     */
    @Override
    public void start(ApolloDownLoadInfo info) {
        if (TextUtils.isEmpty(currentInfoId)) {
            currentInfoId = info.infoId;
            currentInfo = info;
            startRequest();
            if (listener != null) {
                listener.onStateChanged(info.infoId, DownLoadState.START);
            }
        } else {
            if (listener != null) {
                listener.onStateChanged(info.infoId, DownLoadState.PENDING);
            }
        }
    }

    /**
     * Only acts when the ids match; a stop for any other info does nothing and sends no
     * notification.
     */
    @Override
    public void stop(ApolloDownLoadInfo info) {
        if (currentInfo != null && info != null) {
            String infoId = currentInfo.infoId;
            if (infoId.equals(info.infoId)) {
                currentInfo = null;
                currentInfoId = null;
                if (requestHandle != null) {
                    requestHandle.onComplete();
                }
                if (listener != null) {
                    listener.onStateChanged(info.infoId, DownLoadState.STOP);
                }
            }
        }
    }

    /**
     * Ends the request but keeps currentInfo and currentInfoId, so later starts still report
     * PENDING.
     */
    @Override
    public void stop() {
        if (requestHandle != null) {
            requestHandle.onComplete();
        }
        if (listener != null) {
            listener.onStateChanged(DownLoadState.STOP);
        }
    }

    /**
     * Only notifies START; it does not restart a request by itself.
     */
    @Override
    public void resume() {
        if (listener != null) {
            listener.onStateChanged(DownLoadState.START);
        }
    }

    /**
     * The listener is told DELETE even when the info is not the current one, but only the current
     * one has its request ended.
     */
    @Override
    public void delete(ApolloDownLoadInfo info) {
        if (currentInfo != null && currentInfo.infoId.equals(info.infoId)) {
            currentInfo = null;
            currentInfoId = null;
            if (requestHandle != null) {
                requestHandle.onComplete();
            }
        }
        if (listener != null) {
            listener.onStateChanged(info.infoId, DownLoadState.DELETE);
        }
    }

    /**
     * Like stop(), this leaves the current slot filled.
     */
    @Override
    public void delete() {
        if (requestHandle != null) {
            requestHandle.onComplete();
        }
        if (listener != null) {
            listener.onStateChanged(DownLoadState.DELETE);
        }
    }

    /**
     * A null or empty space means the default space. The current download is ended only if it
     * belongs to that space and a handle exists, and the listener gets the space name in place of
     * an id.
     */
    @Override
    public void deleteSpace(String space) {
        if (TextUtils.isEmpty(space)) {
            space = ApolloDownLoadInfo.DEFAULT_SPACE;
        }
        if (currentInfo != null) {
            if (space.equals(currentInfo.space) && requestHandle != null) {
                requestHandle.onComplete();
                currentInfo = null;
                currentInfoId = null;
            }
        }
        if (listener != null) {
            listener.onStateChanged(space, DownLoadState.DELETE);
        }
    }


    /**
     * The callbacks read and write the service's currentInfo, not the info given to the
     * constructor; only hasDownSize is copied, as startOffset.
     */
    private class DownLoadCallback extends FileResponseHandler {
        private long startOffset = 0;
        private String savedInfoId;

        public DownLoadCallback(ApolloDownLoadInfo info) {
            startOffset = info.hasDownSize;
        }

        /**
         * Keeps the id before clearing the slot so the listener still receives it.
         */
        @Override
        public void onSuccess(File response) {
            savedInfoId = currentInfoId;
            currentInfoId = null;
            currentInfo = null;
            if (listener != null) {
                listener.onStateChanged(savedInfoId, DownLoadState.SUCCESS);
            }
        }

        /**
         * Marks the current record SUCCESS and writes it through a DAO from a database handle
         * obtained on each call.
         */
        @Override
        public void onSaved(File response) {
            super.onSaved(response);
            DatabaseManager dbManager = getAppService(DatabaseManager.class);
            ApolloDownLoadDataBase dataBase = dbManager.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");
            DownloadDao downloadDao = dataBase.getDownloadDao();
            currentInfo.state = DownLoadState.SUCCESS.getState();
            downloadDao.update(currentInfo);
        }

        /**
         * Returns null when no download is current.
         */
        @Override
        public String getFilePath() {
            return currentInfo != null ? currentInfo.savePath : null;
        }

        /**
         * Frees the slot and reports ERROR for the id that was running.
         */
        @Override
        public void onError(Exception e) {
            String infoId = currentInfoId;
            currentInfoId = null;
            currentInfo = null;
            if (listener != null) {
                listener.onStateChanged(infoId, DownLoadState.ERROR);
            }
        }

        @Override
        protected void onDownloadProgress(long downloadSize, long totalSize) {
            super.onDownloadProgress(downloadSize, totalSize);
            // Example: with startOffset 4000 and a reported 1500, downloadSize becomes 5500, so
            // the stored progress counts from the start of the file.
            currentInfo.downloadSize = startOffset + downloadSize;
            if (listener != null) {
                listener.onProgress(currentInfo, currentInfo.totalSize, currentInfo.downloadSize);
            }
        }

        @Override
        protected void onProgress(int progress) {
            super.onProgress(progress);
        }

        /**
         * Records and persists the length only when the total is still -1; a resumed download
         * keeps its stored total.
         */
        @Override
        protected void onContentLength(long totalSize) {
            super.onContentLength(totalSize);
            if (currentInfo.totalSize == -1) {
                currentInfo.totalSize = totalSize;
                DatabaseManager dbManager = getAppService(DatabaseManager.class);
                ApolloDownLoadDataBase dataBase = dbManager.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");
                DownloadDao downloadDao = dataBase.getDownloadDao();
                downloadDao.update(currentInfo);
            }
        }

        /**
         * Gives the handler the byte offset this transfer resumes from.
         */
        @Override
        protected long getResumeOffset() {
            return startOffset;
        }
    }

    /**
     * setListener replaces the one listener shared by every notification, so only the latest
     * client is told of changes.
     */
    public class DownLoadBinder extends Binder {
        public DownLoadController getService() {
            return ApolloDownloadService.this;
        }

        public void setListener(DownLoadListener l) {
            listener = l;
        }

    }

}
