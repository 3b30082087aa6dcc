/*
 * Drives the download-cache screen: it lists the current user's unfinished downloads, lets a tap
 * pause or resume a download, and in delete mode lets the user tick items and remove them. init()
 * must run after setView(), because it hands the adapter to the view and then calls refreshData()
 * straight away. refreshData() reloads the list, turns delete mode off and recomputes the storage
 * bar. It runs again after a background delete and on success or delete state events, while
 * event-bus size changes only redraw and recompute storage. Each row's FeedItem, parsed from the
 * download's JSON extras, holds the deleteCheck flag that selection, size totals and deletion all
 * read.
 */
package com.weibo.saturn.account.presenter;

import android.app.Dialog;
import android.os.Environment;
import android.os.StatFs;

import com.squareup.otto.Subscribe;
import com.google.gson.Gson;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.datasource.DownloadSizeChange;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.DownLoadErrorListener;
import com.weibo.saturn.framework.common.download.DownLoadState;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.util.DialogUtils;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.core.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves two roles: it receives selectAll and deleteSelected from the view's buttons, and it
 * listens to the download service; unregister() undoes both registrations made in init().
 */
public class CacheManagePresenter implements DeleteDialogContract.Confirmation, DownLoadErrorListener {

    private CacheManageView view;
    private com.weibo.saturn.account.adapter.DownloadAdapter adapter;
    private DownLoadDao downloadManager;
    /**
     * Mirrors the adapter's delete state; refreshData() sets it to false and toggleDeleteMode()
     * flips it.
     */
    private boolean deleteMode = false;
    /**
     * Progress dialog for the running DeleteTask, kept so an older one can be dismissed first and
     * so onPostExecute can close it.
     */
    private Dialog dialog;

    private ApolloProvider context;

    public CacheManagePresenter(ApolloProvider context) {
        this.context = context;
    }

    public void setView(CacheManageView view) {
        this.view = view;
    }

    public void init() {
        // The download service is fetched here, before refreshData() and updateStorageInfo() query
        // it.
        downloadManager = ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
        downloadManager.registerListener(this);
        // Registration lets sizeChange() receive DownloadSizeChange events, including the one this
        // presenter posts after deleting.
        EventBus.getInstance().register(this);
        adapter = new com.weibo.saturn.account.adapter.DownloadAdapter(context);
        adapter.setOnItemClickListener(new ItemClickAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ApolloDownLoadInfo data = adapter.getItem(position);
                if (data != null) {
                    // extraObject is filled by refreshData() from the JSON extras before the rows
                    // reach the adapter.
                    FeedItem feedItem = (FeedItem) data.extraObject;
                    // On a row in delete state, a tap toggles its tick and refreshes the size on
                    // the delete button without touching the download.
                    if (feedItem.deleteModel) {
                        feedItem.deleteCheck = !feedItem.deleteCheck;
                        adapter.notifyDataSetChanged();
                        updateSelectedSize();
                    } else {
                        if (data != null) {
                            // A running or pending download is stopped; a download in any other
                            // state is started.
                            if (data.state == DownLoadState.START.getState() || data.state == DownLoadState.PENDING.getState()) {
                                downloadManager.stopById(data.infoId);
                            } else {
                                downloadManager.startById(data.infoId);
                            }
                            // Redraws with the state the row holds now; onStateChanged reloads the
                            // list on success or delete.
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        view.setAdapter(adapter);
        refreshData();
    }

    public void refreshData() {
        UserInfo userInfo = AccountManager.getCurrentUser();
        // Downloads are grouped by space, keyed by the current user's uid, so only that user's
        // unfinished items are listed.
        String space = userInfo.user.uid;
        ArrayList<ApolloDownLoadInfo> downLoadInfos = downloadManager.findUnfinishedBySpace(space);
        // Only infos without an object are parsed, so an existing FeedItem keeps its deleteCheck
        // flag.
        Gson gson = new Gson();
        for (ApolloDownLoadInfo info : downLoadInfos) {
            if (info.extraObject == null) {
                info.extraObject = gson.fromJson(info.extras, FeedItem.class);
            }
        }
        adapter.replaceItems(downLoadInfos);
        if (adapter.getItemCount() == 0) {
            view.showEmpty();
        } else {
            view.showNormal();
        }

        // Every reload leaves delete mode off, in the adapter and in the visibility of the delete
        // bar.
        deleteMode = false;
        adapter.setDeleteMode(deleteMode);
        view.setDeleteModeVisible(deleteMode);
        updateStorageInfo();
    }

    public void toggleDeleteMode() {
        // With an empty list, delete mode is not entered, so the delete bar stays hidden over the
        // empty screen.
        if (adapter.getItemCount() != 0) {
            deleteMode = !deleteMode;
            adapter.setDeleteMode(deleteMode);
            view.setDeleteModeVisible(deleteMode);
            updateSelectedSize();
        }
    }

    private void updateSelectedSize() {
        if (!deleteMode) {
            view.setDeleteButtonText("");
        }
        long choiceSize = 0;
        ArrayList<ApolloDownLoadInfo> list = this.adapter.getItems();
        for (ApolloDownLoadInfo data : list) {
            FeedItem feedItem = (FeedItem) data.extraObject;
            if (feedItem.deleteCheck) {
                choiceSize += data.totalSize;
            }
        }
        // Example: ticked rows of 10 MB and 5 MB sum to 15 MB, which is formatted by
        // AppUtils.formatSize; a sum of zero shows the bare delete label.
        if (choiceSize <= 0) {
            view.setDeleteButtonText("");
        } else {
            view.setDeleteButtonText(AppUtils.formatSize(choiceSize));
        }
    }

    @Override
    public void selectAll() {
        // The adapter flips the selection of the rows, and the size label is then recomputed from
        // the flags.
        adapter.toggleSelectAll();
        updateSelectedSize();
    }

    @Override
    public void deleteSelected() {
        // Nothing happens unless at least one row is ticked, so no dialog or task starts for an
        // empty selection.
        boolean couldDelete = false;
        ArrayList<ApolloDownLoadInfo> list = adapter.getItems();
        for (ApolloDownLoadInfo data : list) {
            FeedItem feedItem = (FeedItem) data.extraObject;
            if (feedItem.deleteCheck) {
                couldDelete = true;
                break;
            }
        }
        if (couldDelete) {
            // A dialog still showing from an earlier delete is closed before the field is
            // replaced.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = DialogUtils.createProgressDialog(context.getApolloCore().currentContext);
            dialog.show();

            DeleteTask deleteTask = new DeleteTask();
            // Deletion runs on the pool's low-IO lane, and the dialog stays up until
            // onPostExecute.
            ThreadPoolManager.getInstance().executeWithType(deleteTask, AsyncUtils.Business.LOW_IO);
        }
    }

    /**
     * Deletes every ticked download off the main thread. On completion it closes the dialog,
     * reloads the list and posts a DownloadSizeChange.
     */
    private class DeleteTask extends ExtendedAsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            ArrayList<ApolloDownLoadInfo> deleteList = new ArrayList<>();
            ArrayList<ApolloDownLoadInfo> allList = adapter.getItems();
            if (allList != null) {
                for (ApolloDownLoadInfo data : allList) {
                    FeedItem feedItem = (FeedItem) data.extraObject;
                    if (feedItem.deleteCheck) {
                        deleteList.add(data);
                    }
                }
                if (deleteList.size() > 0) {
                    DownLoadDao downLoadManager = ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
                    for (ApolloDownLoadInfo deleteData : deleteList) {
                        // Each ticked download is removed through the download service by its
                        // infoId.
                        downLoadManager.deleteById(deleteData.infoId);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // refreshData rebuilds the list and the storage bar. The posted event then reaches
            // subscribers such as this presenter's sizeChange.
            refreshData();
            EventBus.getInstance().post(new DownloadSizeChange());
        }
    }

    /**
     * Needs init() to have run first, since it uses the download service fetched there.
     */
    public void unregister() {
        EventBus.getInstance().unregister(this);
        downloadManager.unregisterListener(this);
    }

    @Subscribe
    public void sizeChange(DownloadSizeChange dc) {
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            view.showEmpty();
        } else {
            view.showNormal();
        }
        updateStorageInfo();
    }

    /**
     * Used space is the sum of downloadSize over every record findAll() returns, not only the rows
     * listed here; a size of -1 counts as 0.
     */
    private void updateStorageInfo() {
        long cacheSize = 0;
        ArrayList<ApolloDownLoadInfo> allData = downloadManager.findAll();
        for (ApolloDownLoadInfo data : allData) {
            cacheSize += data.downloadSize == -1 ? 0 : data.downloadSize;
        }

        // Free and total bytes are the block counts of the external storage volume multiplied by
        // its block size.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();
        long freeSize = blockSize * availableBlocks;
        long totalSize = blockSize * totalBlocks;

        // The label joins the formatted used cache size and the free space.
        String showInfo = ("已占用空间" + AppUtils.formatSize(cacheSize) + "，可用空间" + AppUtils.formatSize(freeSize));
        // The free share is passed as a whole percent with integer truncation, e.g. 8 GB free of
        // 32 GB gives 8*100/32 = 25.
        view.setSizeInfo(showInfo, (int) (freeSize * 100 / totalSize));
    }

    @Override
    public void onStateChanged(int state, String id) {
        // Only success and delete states reload the list; other states do not.
        if (state == DownLoadState.SUCCESS.getState() || state == DownLoadState.DELETE.getState()) {
            refreshData();
        }
    }

    @Override
    public void onProgress(int progress, String downloadId, String title) {
    }
}
