/*
 * Runs a paged video list for one profile item. It picks the history, collection or favour
 * endpoint by item id, or an empty source, and feeds the results into a VideoActionAdapter.
 * Loading goes through a FeedListPresenter, whose load and delete callbacks update the view;
 * currentPage holds the offset for the next request and decides whether a response replaces or
 * appends. Taps open a detail fragment or toggle selection, long presses offer delete or share,
 * and batch delete sends the comma-joined vids of ticked rows. start() must be called after
 * construction to attach the adapter and load the first page.
 */
package com.weibo.saturn.account.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.adapter.VideoActionAdapter;
import com.weibo.saturn.account.model.MineItemData;
import com.weibo.saturn.account.presenter.feed.EmptyFeedPresenter;
import com.weibo.saturn.account.presenter.feed.FeedListPresenter;
import com.weibo.saturn.account.presenter.feed.NetworkFeedPresenter;
import com.weibo.saturn.feed.VideoDetailFragment;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.share.ShareLauncher;
import com.weibo.saturn.utils.ToastUtils;
import com.weibo.saturn.utils.VideoActionUtils;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.util.ArrayList;

public class MineVideoListPresenter implements FeedListPresenter.FeedListener, VideoListContract.VideoListPresenter {

    private HistoryListView view;
    private FeedListPresenter videoPresenter;
    /**
     * Offset for the next load: 0 marks a first page, which replaces the list, and a positive
     * value comes from the server's offset and appends.
     */
    private int currentPage = 0;
    private BaseLayoutActivity activity;
    private VideoActionAdapter adapter;
    private MineItemData item;
    /**
     * Endpoint name stamped onto items opened from this list; it stays null for the empty source.
     */
    private String listType;
    private boolean deleteMode = false;

    public MineVideoListPresenter(final BaseLayoutActivity context, HistoryListView view, Bundle args) {
        this.activity = context;
        this.view = view;
        adapter = new VideoActionAdapter(context);
        // The caller passes the MineItemData under the key "data", as MinePresenterImpl.openItem()
        // does.
        item = (MineItemData) args.getSerializable("data");
        if (item != null) {
            context.setTitle(item.getTitle());
            // Ids 0, 2 and 3 load from the server; id 1 and unknown ids use an empty source.
            switch (item.getId()) {
                case 0:
                    videoPresenter = new NetworkFeedPresenter("action/history", context);
                    listType = "history";
                    break;
                case 1:
                    videoPresenter = new EmptyFeedPresenter();
                    break;
                case 2:
                    videoPresenter = new NetworkFeedPresenter("action/collection", context);
                    listType = "collection";
                    break;
                case 3:
                    videoPresenter = new NetworkFeedPresenter("action/favour", context);
                    listType = "favour";
                    break;
                default:
                    videoPresenter = new EmptyFeedPresenter();
                    break;
            }
            // Setting the listener sends every load and delete result back to this presenter.
            videoPresenter.setListener(this);
        }
        adapter.setOnItemClickListener(new ItemClickAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                FeedItem data = adapter.getItem(position);
                // In delete mode a tap toggles the tick and updates the count. A row flagged
                // deleteModel toggles without a recount; any other row opens the video.
                if (deleteMode) {
                    data.deleteCheck = !data.deleteCheck;
                    adapter.notifyDataSetChanged();
                    updateSelectedCount();
                } else if (data.deleteModel) {
                    data.deleteCheck = !data.deleteCheck;
                    adapter.notifyDataSetChanged();
                } else {
                    // dateFrom records which list the video came from before the detail screen is
                    // built.
                    data.dateFrom = listType;
                    VideoDetailFragment videoDetailFragment = VideoDetailFragment.newInstance(data);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.video_fragment_layout, videoDetailFragment);
                    // The detail is added over the list and put on the back stack.
                    // commitAllowingStateLoss commits instead of throwing if the activity state is
                    // already saved.
                    transaction.addToBackStack("video").commitAllowingStateLoss();

                }
            }

            @Override
            public void onItemLongClick(final int position) {
                String[] features = new String[]{"删除", "分享"};

                AlertDialog.Builder listDialog = new AlertDialog.Builder(activity);

                listDialog.setItems(features, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 1 shares the row. Item 0 ticks it and deletes its vid alone, so
                        // onDeleteSucceeded removes it along with any other ticked rows.
                        if (which == 1) {
                            ShareLauncher.share(activity, adapter.getItem(position), 1);
                        } else if (which == 0) {
                            ArrayList<FeedItem> array = adapter.getItems();
                            FeedItem itemData = array.get(position);
                            String ids = itemData.vid;

                            // A row without a vid is not sent for deletion.
                            if (!TextUtils.isEmpty(ids)) {
                                itemData.deleteCheck = true;
                                videoPresenter.deleteFeeds(ids);
                            }
                        }
                    }
                });
                listDialog.show();
            }


        });
    }

    public void start() {
        view.setAdapter(adapter);
        view.showLoading();
        loadPage(0);
    }

    @Override
    public void onRefresh() {
        // The full-screen loader appears only when the list is empty; otherwise the current rows
        // stay visible while reloading.
        if (adapter.getItemCount() == 0) {
            view.showLoading();
        }

        loadPage(0);
    }

    @Override
    public int getItemId() {
        return item.getId();
    }

    @Override
    public void onLoadMore() {
        // Continues from the offset saved by the last successful load.
        loadPage(currentPage);
    }

    private void loadPage(int page) {
        currentPage = page;
        videoPresenter.loadPage(page);
    }

    @Override
    public void onFeedsLoaded(FeedList data) {
        view.setLoadingMore(false);
        // An empty response on a blank list shows the empty state; on a filled list it only ends
        // paging.
        if (data == null || data.video_list == null || data.video_list.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                view.showEmpty();
            } else {
                view.setHasMore(false);
            }
        } else {
            view.showNormal();
            // A currentPage of 0 means a fresh load, so the list is replaced; later pages are
            // appended.
            if (currentPage == 0) {
                adapter.replaceItems(data.video_list);
            } else {
                adapter.appendItems(data.video_list);
            }

            // The server's offset becomes the next page, e.g. offset 20 makes the next
            // onLoadMore() request offset 20; an offset of 0 or less ends paging.
            if (data.offset > 0) {
                currentPage = data.offset;
                view.setHasMore(true);
            } else {
                view.setHasMore(false);
            }
        }
        // The count is recomputed because replaced or appended rows change which rows are ticked.
        updateSelectedCount();
    }

    @Override
    public void onLoadFailed() {
        view.setLoadingMore(false);
        // A failure after the first page offers a load-more retry; a first-page failure shows the
        // error screen.
        if (currentPage != 0) {
            view.showLoadMoreRetry();
        } else {
            view.showLoadError();
        }
    }

    @Override
    public void onDeleteSucceeded() {
        // The server confirmed the delete, so ticked rows are removed locally and the counter is
        // updated from the rows left.
        adapter.deleteCheckedItems();
        updateSelectedCount();
        // An emptied list leaves delete mode and reloads page 0, since the server may hold more
        // items.
        if (adapter.getItemCount() == 0) {
            deleteMode = false;
            adapter.setDeleteMode(false);
            view.setDeleteMode(false);
            view.showLoading();
            onRefresh();
        }

        // reload the first history items into the shared recent-history list
        if (item.getId() == 0) {
            RequestExecutor requestService = activity.getAppService(RequestExecutor.class);
            RequestParams.Builder builder = new RequestParams.Builder(activity);
            builder.setRequestType(IRequestParam.RequestType.GET);
            builder.setUrl("action/history");
            builder.addQueryParam("size", "7");
            builder.addQueryParam("offset", 0);
            builder.addInterceptor(new DefaultRequestParams());

            requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {
                @Override
                public void onSuccess(FeedList response) {
                    // The shared list is cleared before refilling, so a response without
                    // video_list leaves it empty.
                    VideoActionUtils.videoList.clear();
                    if (response.video_list != null) {
                        VideoActionUtils.videoList.addAll(response.video_list);
                    }
                }

                @Override
                public void onFailureHandled() {
                    super.onFailureHandled();
                }
            });

        }

    }

    @Override
    public void onDeleteFailed() {
        // A failed delete turns off the adapter's delete mode and shows a network-error toast;
        // ticked flags are left as they are.
        adapter.setDeleteMode(false);
        ToastUtils.show("网络错误，请重试");
    }

    public void toggleDeleteMode() {
        // Delete mode cannot be entered on an empty list.
        if (adapter.getItemCount() != 0) {
            deleteMode = !deleteMode;
            adapter.setDeleteMode(deleteMode);
            view.setDeleteMode(deleteMode);
            updateSelectedCount();
        }
    }

    @Override
    public void toggleSelectAll() {
        adapter.toggleSelectAll();
        updateSelectedCount();
    }

    @Override
    public void deleteSelected() {
        ArrayList<FeedItem> array = adapter.getItems();
        String ids = buildVideoIds(array);
        if (!TextUtils.isEmpty(ids)) {
            videoPresenter.deleteFeeds(ids);
        }
    }

    /**
     * Joins the vids of ticked rows with commas, e.g. ticked a and c of a, b, c gives "a,c"; with
     * nothing ticked it returns an empty string, which deleteSelected skips.
     */
    private String buildVideoIds(ArrayList<FeedItem> array) {
        String ids = "";
        for (FeedItem itemData : array) {
            if (itemData.deleteCheck) {
                if (TextUtils.isEmpty(ids)) {
                    ids = itemData.vid;
                } else {
                    ids = ids + "," + itemData.vid;
                }

            }
        }
        return ids;
    }

    /**
     * Counts the ticked rows for the view's delete counter.
     */
    private void updateSelectedCount() {
        int count = 0;
        ArrayList<FeedItem> array = adapter.getItems();
        for (FeedItem itemData : array) {
            if (itemData.deleteCheck) {
                count++;
            }
        }
        view.updateDeleteCount(count);
    }

    /**
     * Returns true when delete mode was on and has been turned off, and false when nothing
     * changed.
     */
    public boolean exitDeleteMode() {
        if (deleteMode) {
            deleteMode = false;
            adapter.setDeleteMode(false);
            view.setDeleteMode(false);
            return true;
        }
        return false;
    }

}
