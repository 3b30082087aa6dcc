/*
 * Drives the saved-downloads screen for the current user. It loads that user's download records
 * off the main thread, fills VideoSaveAdapter, and keeps DownloadView's downloading counter,
 * progress line, storage bar and delete bar in step. setView must precede start(); start registers
 * with the event bus and the download service, and stop() unregisters both. Records are scoped by
 * the user's uid as the "space". Size-change events and SUCCESS or DELETE state changes trigger
 * reloadDownloadList, whose LoadTask hands its result to onLoadFinished. Edit mode works through
 * FeedItem.deleteCheck flags, which DeleteTask uses to delete records by id before reloading.
 */
package com.weibo.saturn.account.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.squareup.otto.Subscribe;
import com.google.gson.Gson;
import com.weibo.saturn.account.adapter.VideoSaveAdapter;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.datasource.DownloadSizeChange;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.DownLoadErrorListener;
import com.weibo.saturn.framework.common.download.DownLoadState;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadDataBase;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadDao;
import com.weibo.saturn.framework.util.DialogUtils;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter.ItemClickListener;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.video.model.MediaDataObject;

import java.io.File;
import java.util.ArrayList;

public class DownloadPresenter implements DownloadContract.Callbacks, DownLoadErrorListener {

    /**
     * Must be set through setView before start, which calls it right away.
     */
    private DownloadView view;
    /**
     * Its currentContext is cast to Activity for routing and used as the dialog context.
     */
    private ApolloProvider context;
    private VideoSaveAdapter downloadAdapter;

    /**
     * Mirrors the adapter's delete mode; every finished load resets it to false.
     */
    private boolean editMode = false;
    /**
     * Progress dialog shown while DeleteTask runs and dismissed when it completes.
     */
    private Dialog deleteDialog;

    public DownloadPresenter(ApolloProvider context) {
        this.context = context;
    }

    public void setView(DownloadView view) {
        this.view = view;
    }

    public void start() {
        EventBus.getInstance().register(this);
        // The adapter is created and handed to the view before reloadDownloadList, so the load
        // result always has an adapter to fill.
        downloadAdapter = new VideoSaveAdapter(context);
        view.setAdapter(downloadAdapter);
        DownLoadDao downLoadManager=ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
        downLoadManager.registerListener(this);
        UserInfo userInfo = AccountManager.getCurrentUser();
        String space = userInfo.user.uid;
        ArrayList<ApolloDownLoadInfo> downLoadInfos = downLoadManager.findUnfinishedBySpace(space);
        // A null result from the service counts as zero unfinished downloads, which hides the
        // downloading button; showDownloadingCount in turn calls back into updateProgress.
        int downloadSize = downLoadInfos == null ? 0 : downLoadInfos.size();
        if (downloadSize == 0) {
            view.hideDownloadingButton();
        } else {
            view.showDownloadingCount(downloadSize);
        }

        reloadDownloadList();
        downloadAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                ApolloDownLoadInfo temp = downloadAdapter.getItem(pos);
                // Rows without a parsed FeedItem are ignored; LoadTask fills extraObject from the
                // JSON extras.
                if (temp == null || temp.extraObject == null)
                    return;
                FeedItem tempFeed = (FeedItem) temp.extraObject;
                // In delete mode a tap toggles the row's check and recomputes the selected size.
                // Otherwise the video plays, is marked watched, and the flag is persisted through
                // a database opened by the name apolloDownLoad.
                if (tempFeed.deleteModel) {
                    tempFeed.deleteCheck = !tempFeed.deleteCheck;
                    downloadAdapter.notifyDataSetChanged();
                    refreshSelectionSize();
                } else {
                    playVideo(temp);
                    temp.wheatherWatch = true;
                    DatabaseManager dbManager =  ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
                    ApolloDownLoadDataBase dataBase=dbManager.createDatabase(ApolloDownLoadDataBase.class, "apolloDownLoad");
                    DownloadDao dao=dataBase.getDownloadDao();
                    dao.update(temp);
                    downloadAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onItemLongClick(int pos) {
            }
        });
    }

    @Override
    public void updateProgress(){
        DownLoadDao downLoadManager=ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
        UserInfo userInfo = AccountManager.getCurrentUser();
        String space = userInfo.user.uid;
        ArrayList<ApolloDownLoadInfo> downLoadInfo = downLoadManager.findUnfinishedBySpace(space);
        int downloadSize = downLoadInfo.size();

        if (downloadSize!=0){
            // a running download reports its own progress
            for (int i=0;i<downloadSize;i++){
                if(downLoadInfo.get(i).state==DownLoadState.START.getState()){
                    return;
                }
            }

            String videoName=downLoadInfo.get(0).title;
            // Multiplying before dividing keeps integer precision: 30 of 120 bytes gives 3000/120
            // = 25, shown as 25%.
            int percent= (int)((downLoadInfo.get(0).downloadSize*100)/downLoadInfo.get(0).totalSize);
            String process="已下载"+percent+"%";
            view.setDownloadProgress(videoName, process);
        }

    }

    /**
     * Points all three URL fields at the local savePath so the player reads the downloaded file,
     * then launches fullScreenVideo with the media under mediaInfo.
     */
    private void playVideo(ApolloDownLoadInfo item) {
        FeedItem feedItem = (FeedItem) item.extraObject;
        feedItem.dateFrom = "download";
        MediaDataObject media = feedItem.createMediaObject();
        media.mp4HdUrl = item.savePath;
        media.streamUrl = item.savePath;
        media.mp4SdUrl = item.savePath;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaInfo", media);
        RouteFactory.getInstance().createRequest("fullScreenVideo").withExtras(bundle).launch((Activity) context.getApolloCore().currentContext);
    }

    public void toggleEditMode() {
        // With an empty list edit mode cannot be entered. Otherwise the mode is flipped, adapter
        // and view are synced, and the size label is recomputed.
        if (downloadAdapter.getItemCount() == 0){
            return;
        }
        editMode = !editMode;
        downloadAdapter.setDeleteMode(editMode);
        view.setDeleteMode(editMode);
        refreshSelectionSize();
    }

    @Override
    public void selectAll() {
        downloadAdapter.selectAll();
        refreshSelectionSize();
    }

    @Override
    public void deleteSelected() {
        // Returns before any dialog or task when no row is checked.
        boolean hasItemSelected = false;
        ArrayList<ApolloDownLoadInfo> datas = downloadAdapter.getDataList();
        for (ApolloDownLoadInfo temp : datas) {
            FeedItem feedItem = (FeedItem) temp.extraObject;
            if (feedItem.deleteCheck) {
                hasItemSelected = true;
                break;
            }
        }
        if (!hasItemSelected) {
            return;
        }

        // A dialog still showing from an earlier delete is dismissed before its reference is
        // replaced.
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        }

        deleteDialog = DialogUtils.createProgressDialog(context.getApolloCore().currentContext);
        deleteDialog.show();
        DeleteTask task = new DeleteTask();
        // Runs on the LOW_IO pool; DeleteTask.onPostExecute dismisses the dialog and reloads.
        ThreadPoolManager.getInstance().executeWithType(task, AsyncUtils.Business.LOW_IO);
    }

    /**
     * Outside edit mode the label is cleared first, but the sum still runs and sets it again from
     * any checked rows.
     */
    private void refreshSelectionSize() {
        if (!editMode) {
            view.setDeleteButtonText("");
        }
        long choiceSize = 0;
        ArrayList<ApolloDownLoadInfo> datas = downloadAdapter.getDataList();
        for (ApolloDownLoadInfo temp : datas) {
            FeedItem feedItem = (FeedItem) temp.extraObject;
            if (feedItem.deleteCheck) {
                // Sums totalSize of checked rows: checked rows of 10 MB and 5 MB give 15 MB,
                // formatted by AppUtils.formatSize for the delete label; a zero sum shows the
                // plain label.
                choiceSize += temp.totalSize;
            }
        }
        if (choiceSize <= 0) {
            view.setDeleteButtonText("");
        } else {
            view.setDeleteButtonText(AppUtils.formatSize(choiceSize));
        }
    }

    @Override
    public void openDownloading() {
        RouteFactory.getInstance().createRequest("downloading").launch((Activity) context.getApolloCore().currentContext);
    }

    private void reloadDownloadList() {
        // Each reload submits a new LoadTask on the LOW_IO pool; its result arrives in
        // onLoadFinished.
        LoadTask task = new LoadTask();
        ThreadPoolManager.getInstance().executeWithType(task, AsyncUtils.Business.LOW_IO);
    }

    /**
     * Undoes both registrations made in start.
     */
    public void stop() {
        EventBus.getInstance().unregister(this);
        ApolloApplication.getSysCore().getAppService(DownLoadDao.class).unregisterListener(this);
    }

    /**
     * Otto subscriber for DownloadSizeChange. It refreshes the downloading counter the same way
     * start does, then reloads the list.
     */
    @Subscribe
    public void sizeChange(DownloadSizeChange event) {
        DownLoadDao downLoadManager=ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
        UserInfo userInfo = AccountManager.getCurrentUser();
        String space = userInfo.user.uid;
        ArrayList<ApolloDownLoadInfo> downLoadInfos = downLoadManager.findUnfinishedBySpace(space);
        int downloadSize = downLoadInfos == null ? 0 : downLoadInfos.size();
        if (downloadSize == 0) {
            view.hideDownloadingButton();
        } else {
            view.showDownloadingCount(downloadSize);
        }
        reloadDownloadList();
    }

    /**
     * Reads the external storage volume through StatFs. Free space is availableBlocks × blockSize
     * and total space is blockCount × blockSize. The percent passed on is the free share, so 25 GB
     * free of 100 GB gives 25.
     */
    private void updateStorageInfo(long downloadSize) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();
        long availableSize = availableBlocks * blockSize;
        long totalSize = totalBlocks * blockSize;

        // The label pairs the total size of the listed downloads with the free space on the
        // volume.
        view.setSdCardUsage("已占用空间" + AppUtils.formatSize(downloadSize) + "，可用空间" + AppUtils.formatSize(availableSize), (int) (availableSize * 100 / totalSize));
    }

    @Override
    public void onStateChanged(int state, String downloadId) {
        // Only SUCCESS and DELETE states change the saved list, so only they reload it.
        if (state== DownLoadState.SUCCESS.getState()||state==DownLoadState.DELETE.getState()){
            reloadDownloadList();
        }
    }

    @Override
    public void onProgress(int percent, String downloadId, String videoName) {
        String process;
        // Caps the shown percentage at 100 for any value of 100 or more.
        if(percent<100) {
            process = "已下载"+percent + "%";
        }else{
            process = "已下载"+100 + "%";
        }
        view.setDownloadProgress(videoName, process);


    }

    /**
     * Uses the raw ExtendedAsyncTask type: doInBackground returns the list as an Object, and
     * onPostExecute casts it back before forwarding it.
     */
    private class LoadTask extends ExtendedAsyncTask {
        @Override
        protected void onPostExecute(Object videoDownloadDatas) {
            onLoadFinished((ArrayList<ApolloDownLoadInfo>) videoDownloadDatas);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadDownloads(params);
        }

        protected ArrayList<ApolloDownLoadInfo> loadDownloads(Object... params) {
            UserInfo userInfo = AccountManager.getCurrentUser();
            String space = userInfo.user.uid;
            // A null uid falls back to a fixed default space name for this lookup.
            if (space == null) {
                space = "ApolloDefaultDownloadSpace";
            }
            DownLoadDao downLoadManager=ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
            ArrayList<ApolloDownLoadInfo> downloadList = downLoadManager.findBySpace(space);

            // Parses each record's JSON extras into a FeedItem, but only for records that have no
            // extraObject yet.
            if (downloadList != null) {
                Gson mGson = new Gson();
                for (ApolloDownLoadInfo info : downloadList) {
                    if ((info.extras != null)
                            && (info.extraObject == null)) {
                        info.extraObject = mGson.fromJson(
                                info.extras, FeedItem.class);
                    }
                }
                return downloadList;
            }
            return null;
        }

        protected void onLoadFinished(ArrayList<ApolloDownLoadInfo> datas) {
            super.onPostExecute(datas);
            // A null or empty list shows the empty state and forces edit mode off so the delete
            // bar hides.
            if (datas == null || datas.size() == 0) {
                view.showEmptyState();
                editMode = false;
                downloadAdapter.setDeleteMode(editMode);
                view.setDeleteMode(editMode);
            } else {
                DownLoadDao downLoadManager=ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
                UserInfo userInfo = AccountManager.getCurrentUser();
                String space = userInfo.user.uid;
                ArrayList<ApolloDownLoadInfo> downLoadInfo = downLoadManager.findUnfinishedBySpace(space);
                int downloadSize = downLoadInfo == null ? 0 : downLoadInfo.size();
                if (downloadSize == 0) {
                    view.hideDownloadingButton();
                } else {
                    view.showDownloadingCount(downloadSize);
                }
                view.setNormalState();
                downloadAdapter.setData(datas);
                // Every non-empty load also leaves edit mode, so a reload after deleting returns
                // to the normal list.
                editMode = false;
                downloadAdapter.setDeleteMode(editMode);
                view.setDeleteMode(editMode);
                // The sum of all listed records' totalSize is shown as the space the downloads
                // occupy.
                long totalSize = 0;
                for (ApolloDownLoadInfo temp : datas) {
                    totalSize += temp.totalSize;
                }
                updateStorageInfo(totalSize);
            }

        }
    }

    /**
     * Runs in the background and reads the adapter's list. It collects the rows whose FeedItem is
     * checked and deletes each one by infoId through the download service; the return value is not
     * used.
     */
    private class DeleteTask extends ExtendedAsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            ArrayList<ApolloDownLoadInfo> downloadList = new ArrayList<>();
            ArrayList<ApolloDownLoadInfo> datas = downloadAdapter.getDataList();
            if (datas != null) {
                for (ApolloDownLoadInfo temp : datas) {
                    FeedItem feedItem = (FeedItem) temp.extraObject;
                    if (feedItem.deleteCheck) {
                        downloadList.add(temp);
                    }
                }

                if (downloadList.size() > 0) {
                    DownLoadDao downLoadManager=ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
                    for (ApolloDownLoadInfo tempData : downloadList) {
                        downLoadManager.deleteById(tempData.infoId);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Dismisses the progress dialog, then reloads so the list shows what remains after the
            // deletions.
            super.onPostExecute(o);
            if (deleteDialog != null) {
                if (deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
            reloadDownloadList();
        }
    }
}
