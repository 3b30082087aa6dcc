/*
 * Keeps an in-memory list of download records, stores them in a database, and forwards start, stop
 * and delete requests to a bound download service. It also relays the service's state and progress
 * callbacks to registered listeners on the main thread. The list exists only after loadAll
 * finishes; until then, creating a download returns an error result and lookups find nothing. Each
 * command first asks to bind the service, and while it is not yet connected, commands are queued
 * as actions and replayed in order when the connection arrives. When a download stops, fails,
 * succeeds or is deleted, the first waiting download is started, but only if nothing else is
 * running.
 */
package com.weibo.saturn.framework.common.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.download.ApolloDownloadService;
import com.weibo.saturn.framework.common.download.DownLoadAction;
import com.weibo.saturn.framework.common.download.DownLoadActionType;
import com.weibo.saturn.framework.common.download.DownLoadController;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.DownLoadErrorListener;
import com.weibo.saturn.framework.common.download.DownLoadListener;
import com.weibo.saturn.framework.common.download.DownLoadState;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadDataBase;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadDao;
import com.weibo.saturn.framework.common.download.database.DownloadSettings;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.core.util.Logger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serves both as the store callers query and as the listener the download service reports back to,
 * so the state it keeps is changed from both directions.
 */
class DownLoadManagerImpl implements DownLoadListener, DownLoadDao {

    /**
     * Null until LoadInfosTask delivers its result; every lookup and creation path checks for null
     * first and treats it as an empty store.
     */
    private ArrayList<ApolloDownLoadInfo> downloadInfos;
    /**
     * Keyed by the listener's hashCode, so a second listener with an equal hash replaces the
     * first. Listeners are held softly, so the map itself does not keep them alive.
     */
    private HashMap<Integer, SoftReference<DownLoadErrorListener>> listeners;
    /**
     * Commands issued while downloadService is null; they are replayed and then discarded in
     * onServiceConnected.
     */
    private ArrayList<DownLoadAction> pendingActions = new ArrayList<>();

    /**
     * Set on connect and cleared on disconnect; null means commands must be queued rather than
     * sent.
     */
    private DownLoadController downloadService;

    @Override
    public DownloadSettings addDownload(String downloadTitle, String savePath, String url, String space, Object extra) {
        // Delegates with no interceptor class.
        return addDownload(downloadTitle, savePath, url, space, extra, null);
    }

    /**
     * Returns a settings object that either describes a newly created record or reports an
     * existing one. Example: if the list is not loaded yet, findOrCreateInfo returns null and the
     * url/savePath check below fails, so the result is created false, id "unKnow", state ERROR.
     */
    public DownloadSettings createDownload(String downloadTitle, String savePath, String url, String space, String extra, Class interceptorClass) {
        bindDownloadService();
        DownloadSettings settings = new DownloadSettings();
        settings.url = url;
        // A null result here means the list is not loaded, url or savePath is empty, or a record
        // with this url already exists.
        ApolloDownLoadInfo downLoadInfo = findOrCreateInfo(downloadTitle, savePath, url, space, extra, interceptorClass);
        if (downLoadInfo != null) {
            // The new record is already in the list; this task persists it in the background and
            // starts it once the insert succeeds.
            SaveInfoTask task = new SaveInfoTask(downLoadInfo);

            ThreadPoolManager.getInstance().executeWithType(task, AsyncUtils.Business.LOW_IO);
            settings.downloadId = downLoadInfo.infoId;
            settings.created = true;
            settings.state = DownLoadState.CREATE.getState();
        } else {
            // This branch is reached with a loaded list and non-empty arguments only when the url
            // is a duplicate, so the first record with that url is reported instead of a new one.
            if (downloadInfos != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath)) {
                Iterator<ApolloDownLoadInfo> iterator = downloadInfos.iterator();
                while (iterator.hasNext()) {
                    ApolloDownLoadInfo info = iterator.next();
                    String infoUrl = info.url;
                    if (infoUrl.equals(url)) {
                        settings.downloadId = info.infoId;
                        settings.state = info.state;
                        break;
                    }
                }
            } else {
                settings.created = false;
                settings.downloadId = "unKnow";
                settings.state = DownLoadState.ERROR.getState();
            }
            settings.created = false;
        }
        return settings;
    }


    @Override
    public DownloadSettings addDownload(String downloadTitle, String savePath, String url, String space, Object extra, Class interceptorClass) {
        // Extra data of any type is serialised to a JSON string so it can be stored with the
        // record.
        Gson gson = new Gson();
        String extraString = gson.toJson(extra);
        return createDownload(downloadTitle, savePath, url, space, extraString, interceptorClass);
    }

    @Override
    public void startById(String id) {
        // Empty ids are ignored, and so are ids that match no loaded record; in both cases nothing
        // is sent or queued.
        if (!TextUtils.isEmpty(id)) {
            bindDownloadService();
            ApolloDownLoadInfo info = null;
            if (downloadInfos != null && downloadInfos.size() > 0) {
                Iterator<ApolloDownLoadInfo> iterator = downloadInfos.iterator();
                while (iterator.hasNext()) {
                    ApolloDownLoadInfo downLoadInfo = iterator.next();
                    String infoId = downLoadInfo.infoId;
                    if (infoId.equals(id)) {
                        info = downLoadInfo;
                        break;
                    }
                }
            }
            // If the service is not connected yet, the start is queued and replayed after binding.
            if (info != null) {
                if (downloadService != null) {
                    downloadService.start(info);
                } else {
                    enqueueAction(info, DownLoadActionType.START);
                }
            }
        }
    }

    @Override
    public void stopById(String id) {
        // Same lookup as startById; an unknown id is silently ignored.
        if (!TextUtils.isEmpty(id)) {
            bindDownloadService();
            ApolloDownLoadInfo info = null;
            if (downloadInfos != null && downloadInfos.size() > 0) {
                Iterator<ApolloDownLoadInfo> iterator = downloadInfos.iterator();
                while (iterator.hasNext()) {
                    ApolloDownLoadInfo downLoadInfo = iterator.next();
                    String infoId = downLoadInfo.infoId;
                    if (infoId.equals(id)) {
                        info = downLoadInfo;
                        break;
                    }
                }
            }
            if (info != null) {
                if (downloadService != null) {
                    downloadService.stop(info);
                } else {
                    enqueueAction(info, DownLoadActionType.STOP);
                }
            }
        }
    }

    @Override
    public void deleteById(String id) {
        // Same lookup as startById; the actual file and row removal happens later, in
        // onStateChanged with DELETE.
        if (!TextUtils.isEmpty(id)) {
            bindDownloadService();
            ApolloDownLoadInfo info = null;
            if (downloadInfos != null && downloadInfos.size() > 0) {
                Iterator<ApolloDownLoadInfo> iterator = downloadInfos.iterator();
                while (iterator.hasNext()) {
                    ApolloDownLoadInfo downLoadInfo = iterator.next();
                    String infoId = downLoadInfo.infoId;
                    if (infoId.equals(id)) {
                        info = downLoadInfo;
                        break;
                    }
                }
            }
            if (info != null) {
                if (downloadService != null) {
                    downloadService.delete(info);
                } else {
                    enqueueAction(info, DownLoadActionType.DELETE);
                }
            }
        }
    }

    @Override
    public void deleteBySpace(String id) {
        // The id here is a space name, not a record id; onStateChanged's DELETE case matches it
        // against each record's space.
        bindDownloadService();
        if (downloadService != null) {
            downloadService.deleteSpace(id);
        } else {
            onStateChanged(id, DownLoadState.DELETE); // nothing runs before the service is bound: the space goes at once
        }
    }

    /**
     * Queued actions keep their insertion order, which is the order they are replayed in.
     */
    private void enqueueAction(ApolloDownLoadInfo info, DownLoadActionType type) {
        DownLoadAction downLoadAction = new DownLoadAction(type, info);
        pendingActions.add(downLoadAction);
    }

    @Override
    public void loadAll() {
        // Loading runs on the HIGH_IO pool; downloadInfos is replaced only when the task posts its
        // result.
        LoadInfosTask downLoadTask = new LoadInfosTask();
        ThreadPoolManager.getInstance().executeWithType(downLoadTask, AsyncUtils.Business.HIGH_IO);

    }

    @Override
    public void registerListener(DownLoadErrorListener listener) {
        // The map is created lazily on first registration.
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(listener.hashCode(), new SoftReference<>(listener));
    }

    @Override
    public void unregisterListener(DownLoadErrorListener listener) {
        if (listeners != null) {
            listeners.remove(listener.hashCode());
        }
    }

    @Override
    public ArrayList<ApolloDownLoadInfo> findAll() {
        // When loaded, this returns the live list, not a copy, so any change a caller makes to it
        // changes the store.
        return downloadInfos == null ? new ArrayList<ApolloDownLoadInfo>() : downloadInfos;
    }

    /**
     * Returns a new record already appended to the list, or null when the url is already present.
     * It also returns null when the list is unloaded or url or savePath is empty.
     */
    private ApolloDownLoadInfo findOrCreateInfo(String downloadTitle, String savePath, String url, String space, String extra, Class interceptorClass) {
        ApolloDownLoadInfo downLoadInfo = null;
        if (downloadInfos != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath)) {
            Iterator<ApolloDownLoadInfo> iterator = downloadInfos.iterator();
            while (iterator.hasNext()) {
                ApolloDownLoadInfo info = iterator.next();
                String infoUrl = info.url;
                if (infoUrl.equals(url)) {
                    // downLoadInfo is still null at this point, which is what tells createDownload
                    // that the url was a duplicate.
                    return downLoadInfo;
                }
            }
            downLoadInfo = new ApolloDownLoadInfo();
            downLoadInfo.setData(downloadTitle, savePath, url, space, extra, interceptorClass);
            downloadInfos.add(downLoadInfo);
        }
        return downLoadInfo;
    }

    private class DownLoadServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast directly to the service's local binder type, so the service has
            // to run in the same process.
            ApolloDownloadService.DownLoadBinder downLoadBinder = (ApolloDownloadService.DownLoadBinder) service;

            downloadService = downLoadBinder.getService();
            // Registers this manager for state and progress callbacks before the queued commands
            // are sent, so their effects are reported.
            downLoadBinder.setListener(DownLoadManagerImpl.this);
            if (pendingActions != null && pendingActions.size() > 0) {//服务绑定后执行等待中的操作
                for (DownLoadAction action : pendingActions) {
                    switch (action.getActionType()) {
                        case START:
                            downloadService.start(action.getInfo());
                            break;
                        case STOP:
                            downloadService.stop(action.getInfo());
                            break;
                        case DELETE:
                            downloadService.delete(action.getInfo());
                            break;
                        case DELETE_ALL:
                            downloadService.delete();
                            break;
                        case DELETE_SPACE:
                            // Space deletions are replayed using the space of the stored info.
                            downloadService.deleteSpace(action.getInfo().space);
                            break;
                        case START_ALL:
                            downloadService.resume();
                            break;
                        case STOP_ALL:
                            downloadService.stop();
                            break;
                    }
                }
            }
            // The queue is replaced after replay, so each queued action is sent at most once.
            pendingActions = new ArrayList<>();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes later commands rebind and queue again.
            downloadService = null;
        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    }

    /**
     * Binding is asynchronous and only requested while downloadService is null. Commands issued
     * before onServiceConnected runs go to pendingActions; each call in that window creates
     * another connection object.
     */
    private void bindDownloadService() {
        if (downloadService == null) {
            Intent intent = new Intent();
            intent.putExtra("checkState", true);
            intent.setClass(ApolloApplication.getContext(), ApolloDownloadService.class);
            DownLoadServiceConnection connection = new DownLoadServiceConnection();
            ApolloApplication.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Persists one new record off the main thread, then starts it, or queues the start, once the
     * result is posted.
     */
    private class SaveInfoTask extends ExtendedAsyncTask {
        ApolloDownLoadInfo info;

        @Override
        protected void onPostExecute(Object o) {
            onSaved((Boolean) o);
        }

        @Override
        protected Object doInBackground(Object[] os) {
            return saveInfo(os);
        }

        public SaveInfoTask(ApolloDownLoadInfo info) {
            this.info = info;
        }

        /**
         * Returns null when the database cannot be created, false when it has no DAO, and true
         * after the insert; only true leads to a start.
         */
        protected Boolean saveInfo(Object... params) {
            DatabaseManager saturnDao = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
            ApolloDownLoadDataBase apolloDownLoadDataBase = saturnDao.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");

            if (apolloDownLoadDataBase == null) return null;

            DownloadDao downloadDao = apolloDownLoadDataBase.getDownloadDao();

            if (downloadDao == null) return false;

            downloadDao.insert(info);
            return true;
        }

        /**
         * Reads downloadService at post time, so it uses whichever connection state exists once
         * the insert has finished.
         */
        protected void onSaved(Boolean aBool) {
            super.onPostExecute(aBool);
            if (aBool != null && aBool) {
                if (downloadService == null) {
                    DownLoadAction downLoadAction = new DownLoadAction(DownLoadActionType.START, info);
                    pendingActions.add(downLoadAction);
                } else {
                    downloadService.start(info);
                }
            }
        }
    }

    /**
     * Reads all stored records in the background and hands the adjusted list to onLoaded.
     */
    private class LoadInfosTask extends ExtendedAsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            onLoaded((ArrayList) o);
        }

        @Override
        protected Object doInBackground(Object[] os) {
            return loadInfos(os);
        }

        protected ArrayList<ApolloDownLoadInfo> loadInfos(Object... params) {
            DatabaseManager saturnDao = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
            ApolloDownLoadDataBase apolloDownLoadDataBase = saturnDao.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");
            DownloadDao downloadDao = apolloDownLoadDataBase.getDownloadDao();
            ArrayList<ApolloDownLoadInfo> downloadInfos = (ArrayList<ApolloDownLoadInfo>) downloadDao.getAll();
            for (ApolloDownLoadInfo info : downloadInfos) {
                // Records left in START, PENDING or CREATE from an earlier run are marked STOP,
                // since no transfer is running for them right after loading.
                if (info.state == DownLoadState.START.getState() || info.state == DownLoadState.PENDING.getState() || info.state == DownLoadState.CREATE.getState()) {
                    info.state = DownLoadState.STOP.getState();
                }
                // Progress is taken from the file on disk. Example: a file of 1000 bytes with
                // totalSize 1000 sets downloadSize and hasDownSize to 1000 and the state to
                // SUCCESS.
                File file = new File(info.savePath);
                if (file.exists()) {
                    info.downloadSize = file.length();
                    info.hasDownSize = info.downloadSize;
                    if (info.downloadSize == info.totalSize) {
                        info.state = DownLoadState.SUCCESS.getState();
                    }
                }
            }
            return downloadInfos;
        }

        protected void onLoaded(ArrayList<ApolloDownLoadInfo> apolloDownLoadInfos) {
            super.onPostExecute(apolloDownLoadInfos);
            // A new list is built instead of using the loaded one, so a null result still leaves
            // downloadInfos non-null and empty.
            downloadInfos = new ArrayList<>();
            if (apolloDownLoadInfos != null) {
                downloadInfos.addAll(apolloDownLoadInfos);
            }
        }
    }

    /**
     * Per-download callback from the service, and from deleteBySpace. It updates the matching
     * record's state and posts a state message for each match.
     */
    @Override
    public void onStateChanged(String id, DownLoadState state) {
        Iterator<ApolloDownLoadInfo> iterator;
        switch (state) {
            case START:
                for (ApolloDownLoadInfo info : downloadInfos) {
                    String infoId = info.infoId;
                    if (infoId.equals(id)) {
                        info.state = DownLoadState.START.getState();
                        sendStateMessage(info.infoId, info.state);
                    }
                }
                break;
            case PENDING:
                for (ApolloDownLoadInfo info : downloadInfos) {
                    String infoId = info.infoId;
                    if (infoId.equals(id)) {
                        info.state = DownLoadState.PENDING.getState();
                        sendStateMessage(info.infoId, info.state);
                    }
                }
                break;
            case STOP:
                for (ApolloDownLoadInfo info : downloadInfos) {
                    String infoId = info.infoId;
                    if (infoId.equals(id)) {
                        info.state = DownLoadState.STOP.getState();
                        sendStateMessage(info.infoId, info.state);
                    }
                }
                // After a stop, the first PENDING record may be started if nothing else is in
                // START.
                resumePendingDownload();
                break;
            case DELETE:
                if (downloadInfos == null) {
                    break;
                }
                iterator = downloadInfos.iterator();
                DatabaseManager saturnDao = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
                ApolloDownLoadDataBase apolloDownLoadDataBase = saturnDao.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");
                if (apolloDownLoadDataBase != null) {
                    DownloadDao downloadDao = apolloDownLoadDataBase.getDownloadDao();
                    if (downloadDao != null) {
                        while (iterator.hasNext()) {
                            ApolloDownLoadInfo info = iterator.next();
                            String infoId = info.infoId;
                            // Matching on either id or space lets one case serve both single
                            // deletes and whole-space deletes. iterator.remove keeps removal legal
                            // during the loop, and for each match the file and the database row
                            // are also removed.
                            if (infoId.equals(id) || id.equals(info.space)) {
                                iterator.remove();
                                deleteFile(info.savePath);
                                downloadDao.delete(info);
                            }
                        }
                        // The delete notification carries an empty id, because several records may
                        // have been removed.
                        sendStateMessage("", DownLoadState.DELETE.getState());
                        resumePendingDownload();
                    }
                }
                break;
            case SUCCESS:
                for (ApolloDownLoadInfo info : downloadInfos) {
                    String infoId = info.infoId;
                    if (infoId.equals(id)) {
                        info.state = DownLoadState.SUCCESS.getState();
                        // extraObject is cleared once the download succeeds, and the broadcast
                        // below sends the rest of the record.
                        info.extraObject = null;
                        sendStateMessage(info.infoId, info.state);
                        sendSuccessBroadcast(info);
                    }
                }
                resumePendingDownload();
                break;
            case ERROR:
                for (ApolloDownLoadInfo info : downloadInfos) {
                    String infoId = info.infoId;
                    if (infoId.equals(id)) {
                        info.state = DownLoadState.ERROR.getState();
                        sendStateMessage(info.infoId, info.state);
                    }
                }
                resumePendingDownload();
                break;
        }
    }

    /**
     * Limited to this app's package by setPackage; it carries the whole record plus its space as
     * separate extras.
     */
    private void sendSuccessBroadcast(ApolloDownLoadInfo info) {
        Intent intent = new Intent("com.syrenor.saturn.download.success");
        intent.putExtra("downloadInfo", info);
        intent.setPackage(ApolloApplication.getContext().getPackageName());
        intent.putExtra("space", info.space);
        ApolloApplication.getContext().sendBroadcast(intent);
        Logger.info("download", "下载成功发送广播");
    }


    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread sent
     * the message. what 0 carries a state change and what 1 carries a progress update.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0://change state
                    if (listeners != null) {
                        String changeId = bundle.getString("downloadId");
                        int state = bundle.getInt("state");
                        Collection<SoftReference<DownLoadErrorListener>> collection = listeners.values();
                        for (SoftReference<DownLoadErrorListener> softReference : collection) {
                            // Listeners whose soft reference has been cleared are skipped, but
                            // they stay in the map.
                            if (softReference != null && softReference.get() != null) {
                                softReference.get().onStateChanged(state, changeId);
                            }
                        }
                    }
                    break;
                case 1://upDate progress
                    if (listeners != null) {
                        String id = bundle.getString("downloadId");
                        String title = bundle.getString("downloadTitle");
                        int progress = bundle.getInt("progress");
                        Collection<SoftReference<DownLoadErrorListener>> collection = listeners.values();
                        for (SoftReference<DownLoadErrorListener> softReference : collection) {
                            if (softReference != null && softReference.get() != null) {
                                softReference.get().onProgress(progress, id, title);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds a what 0 message with the download id and the integer state value for the handler
     * above.
     */
    private void sendStateMessage(String id, int state) {
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("downloadId", id);
        bundle.putInt("state", state);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Service-wide callback, ignored until the list is loaded. STOP marks every record stopped
     * without notifying listeners, while DELETE removes every file, empties the list and clears
     * the table.
     */
    @Override
    public void onStateChanged(DownLoadState state) {
        if (downloadInfos != null) {
            switch (state) {
                case STOP:
                    for (ApolloDownLoadInfo info : downloadInfos) {
                        info.state = DownLoadState.STOP.getState();
                    }
                    break;
                case DELETE:
                    // Files are deleted before the list is replaced, because deleteAllFiles takes
                    // its paths from the current list.
                    deleteAllFiles();
                    downloadInfos = new ArrayList<>();
                    DatabaseManager saturnDao = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
                    ApolloDownLoadDataBase apolloDownLoadDataBase = saturnDao.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");
                    DownloadDao downloadDao = apolloDownLoadDataBase.getDownloadDao();
                    downloadDao.deleteAll();
                    break;
            }
        }
    }

    /**
     * The percentage comes from the record's own fields. Example: downloadSize 250 and totalSize
     * 1000 give 250*100/1000 = 25; multiplying first avoids integer division rounding down to 0.
     */
    @Override
    public void onProgress(ApolloDownLoadInfo info, long total, long download) {
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("downloadTitle", info.title);
        bundle.putString("downloadId", info.infoId);
        bundle.putInt("progress", (int) (info.downloadSize * 100 / info.totalSize));
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Allows at most one active transfer to be started from here. If no record is in START, it
     * starts or queues the first PENDING record in list order, and only that one.
     */
    public void resumePendingDownload() {
        boolean isDownLoading = false;
        for (ApolloDownLoadInfo info : downloadInfos) {
            if (info.state == DownLoadState.START.getState()) {
                isDownLoading = true;
                break;
            }
        }
        if (!isDownLoading) {
            Iterator<ApolloDownLoadInfo> iterator = downloadInfos.iterator();
            while (iterator.hasNext()) {
                ApolloDownLoadInfo downLoadInfo = iterator.next();
                if (downLoadInfo.state == DownLoadState.PENDING.getState()) {
                    if (downloadService != null) {
                        downloadService.start(downLoadInfo);
                    } else {
                        enqueueAction(downLoadInfo, DownLoadActionType.START);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Missing files are skipped, and the delete result is not checked.
     */
    private void deleteFile(String savePath) {
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes the file of every record currently in the list, skipping paths that do not exist.
     */
    private void deleteAllFiles() {
        for (ApolloDownLoadInfo info : downloadInfos) {
            File file = new File(info.savePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public ApolloDownLoadInfo findByUrl(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Iterates over a copy of the list, so changes made to downloadInfos during the search
            // do not disturb the loop.
            ArrayList<ApolloDownLoadInfo> allList = new ArrayList<>(findAll());
            for (ApolloDownLoadInfo info : allList) {
                if (id.equals(info.url)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public ArrayList<ApolloDownLoadInfo> findFinishedBySpace(String id) {
        ArrayList<ApolloDownLoadInfo> list;
        if (downloadInfos != null) {
            list = new ArrayList<>();
            for (ApolloDownLoadInfo info : downloadInfos) {
                if (info.state == DownLoadState.SUCCESS.getState() && id.equals(info.space)) {
                    list.add(info);
                }
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public ArrayList<ApolloDownLoadInfo> findBySpace(String id) {
        ArrayList<ApolloDownLoadInfo> list;
        if (downloadInfos != null) {
            list = new ArrayList<>();
            for (ApolloDownLoadInfo info : downloadInfos) {
                if (id.equals(info.space)) {
                    list.add(info);
                }
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public ArrayList<ApolloDownLoadInfo> findUnfinishedBySpace(String id) {
        ArrayList<ApolloDownLoadInfo> list;
        if (downloadInfos != null) {
            list = new ArrayList<>();
            for (ApolloDownLoadInfo info : downloadInfos) {
                if (info.state != DownLoadState.SUCCESS.getState() && id.equals(info.space)) {
                    list.add(info);
                }
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }
}
