/*
 * Loads and shows one channel's video feed, working with FeedListView and FeedListAdapter. Pages
 * come from the video/show request five items at a time: page 1 replaces the list and is written
 * to a per-channel cache with a timestamp, and later pages are appended. restoreState must run
 * first, because it builds the adapter, fills it from a saved Bundle, the cache or the network,
 * and registers on the event bus; onDestroy unregisters. Bus events from the detail screen update
 * visible rows, and the static currentChannel limits return and removal handling to the presenter
 * of the active channel.
 */
package com.weibo.saturn.feed.list;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.feed.FeedItemEvent;
import com.weibo.saturn.feed.FeedPlaybackHelper;
import com.weibo.saturn.feed.FeedRemoveEvent;
import com.weibo.saturn.feed.adapter.FeedListAdapter;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.feed.view.FeedVideoViewHolder;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.common.storage.StorageManager;
import com.weibo.saturn.utils.FeedCacheUtils;
import com.weibo.saturn.video.VideoPlayManager;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedPresenter implements FeedContract.Presenter {
    /**
     * Static, so it is shared by every presenter; it is not assigned in this class and is compared
     * with channel in videoBack and removeUnlike.
     */
    public static String currentChannel = "";//当前所在频道
    /**
     * Adapter index, not list position, of the item opened in detail; videoBack adds 3 to it to
     * find the item's row.
     */
    public static int pendingVideoPosition;//即将进入videodetail的itemPosition
    private String channel;
    private FeedListAdapter adapter;
    private ApolloProvider appContext;
    private FeedListView listView;
    /**
     * Last requested page; loadMore increments it before requesting, and retry reuses it.
     */
    private int page = 1;
    /**
     * A removal event received while the detail screen was open, held until videoBack applies it;
     * a newer event replaces an older one.
     */
    private FeedRemoveEvent pendingUnlike;

    public FeedPresenter(FeedListView feedListView, ApolloProvider appContext, String channel) {
        this.listView = feedListView;
        this.appContext = appContext;
        this.channel = channel;
    }

    /**
     * With a saved Bundle, it restores the items and scroll from it, or loads page 1 if the Bundle
     * held no list. Without one, it always starts the cache load and also requests page 1 when
     * this channel was never fetched or its last page-1 fetch was at least 3600000 ms ago: 70
     * minutes old triggers the request, 50 minutes does not.
     */
    public void restoreState(Bundle savedState) {
        initAdapter();
        listView.showLoading();
        if (savedState != null) {
            FeedList feedList = (FeedList) savedState.getSerializable("feedList");
            int position = savedState.getInt("scrollPosition", 0);
            int offSize = savedState.getInt("scrollOffSize");
            if (feedList != null) {
                adapter.setFeedItems(feedList.video_list);
                listView.restoreScroll(position, offSize);
                listView.showNormal();
            } else {
                loadFeed(1);
            }
        } else {
            SharedPreferences preferences = appContext.getAppService(StorageManager.class).getPreferences("feed_cache");
            long lastRequestTime = preferences.getLong(channel, 0);
            loadCache();
            if (lastRequestTime == 0 || System.currentTimeMillis() - lastRequestTime >= 3600000) {
                loadFeed(1);
            }
        }
        // Registered only after the adapter exists, since every handler reads adapter.
        EventBus.getInstance().register(this);
    }

    public void saveState(Bundle outState) {
        // Nothing is saved for an empty list, so restoreState then finds no feedList and loads
        // page 1.
        if (adapter.getItemCount() > 0) {
            FeedList feedList = new FeedList();
            feedList.video_list = adapter.getFeedItems();
            outState.putSerializable("feedList", feedList);
            Pair<Integer,Integer> pair = listView.getFirstVisibleData();
            outState.putInt("scrollPosition", pair.first);
            outState.putInt("scrollOffSize", pair.second);
        }
    }

    private void initAdapter() {
        adapter = new FeedListAdapter(appContext, channel);
        listView.setAdapter(adapter);
    }

    private void loadCache() {
        CacheLoadTask cacheLoadTask = new CacheLoadTask();
        ThreadPoolManager.getInstance().executeWithType(cacheLoadTask, AsyncUtils.Business.HIGH_IO);
    }

    /**
     * The page parameter shadows the field, so every callback uses the page this request was made
     * for, even if the field has changed since.
     */
    private void loadFeed(final int page) {
        RequestExecutor requestService = appContext.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(appContext);
        builder.setUrl("video/show");
        builder.addQueryParam("page", page);
        builder.addQueryParam("count", "5");
        builder.addQueryParam("containerid", channel);
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {
            @Override
            public void onSuccess(FeedList response) {
                onFeedLoaded(response);
            }

            @Override
            public void onDataParsed(FeedList response) {
                cacheResponse(response);
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onApiError(String error, String code) {

            }

            public void onFeedLoaded(FeedList response) {
                HashMap<String, String> params = new HashMap<>();
                // The tracked action is refresh for page 1 and loadMore otherwise, with size set
                // to the number of items returned, or 0 when video_list is null.
                if (page == 1) {
                    params.put("action", "refresh");
                } else {
                    params.put("action", "loadMore");
                }

                if (response.video_list == null) {
                    params.put("size", "0");
                } else {
                    params.put("size", response.video_list.size() + "");
                }

                ArrayList<FeedItem> feedItems = null;
                if (response.video_list != null) {
                    feedItems = response.video_list;
                    // Tags each item with this channel and its page before it reaches the adapter.
                    for (int i = 0; i < feedItems.size(); i++) {
                        FeedItem item = feedItems.get(i);
                        item.channel = channel;
                        item.page = page;
                        feedItems.set(i, item);
                    }
                }
                // Page 1 replaces the list or shows the empty state and stops any running
                // playback; other pages are appended.
                if (page == 1) {
                    if (feedItems != null && feedItems.size() != 0) {
                        adapter.setFeedItems(feedItems);
                        listView.showNormal();
                    } else {
                        listView.showEmpty();
                    }
                    FeedPlaybackHelper.stopPlayback();
                } else {
                    adapter.appendFeedItems(feedItems);
                    listView.showNormal();
                }
                // The footer is set only when the list has rows: a page with items enables
                // load-more, and an empty page shows the end.
                if (adapter.getItemCount() > 0) {
                    if (feedItems != null && feedItems.size() != 0) {
                        enableLoadMore(response.total);
                    } else {
                        listView.showLoadMoreEnd();
                    }
                }
                EventTracker.trackEvent("load_feed_" + channel, params);
                adapter.notifyDataSetChanged();
            }

            public void cacheResponse(FeedList response) {
                super.onDataParsed(response);
                // Only page 1 is cached: its time becomes the channel's entry in feed_cache, which
                // restoreState checks, and its items are saved for CacheLoadTask.
                if (page == 1) {
                    SharedPreferences preferences = appContext.getAppService(StorageManager.class).getPreferences("feed_cache");
                    preferences.edit().putLong(channel, System.currentTimeMillis()).commit();
                    FeedCacheUtils.saveFeeds(appContext, response.video_list, channel);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.setLoadingVisible(false);
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // A failed later page shows the retry footer, whose tap calls retry with the same
                // page. A failed page 1 shows the error state only when the list is empty, so
                // cached or older items stay visible.
                if (page > 1) {
                    listView.showLoadMoreRetry();
                } else {
                    if (adapter.getItemCount() == 0) {
                        listView.showLoadError();
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        // The full-screen loading state appears only for an empty list; otherwise the existing
        // rows stay while page 1 loads.
        page = 1;
        if (adapter.getItemCount() == 0) {
            listView.showLoading();
        }
        loadFeed(page);
    }

    private void enableLoadMore(int totalSize) {
        listView.setLoadMoreState(true);
    }

    @Override
    public void loadMore() {
        // Increments first, so if page 2 fails the retry footer requests page 2 again, not page 3.
        page++;
        loadFeed(page);
    }

    @Override
    public void retry() {
        loadFeed(page);
    }

    /**
     * Copies only the collect, favour and follow flags from the event's item into the adapter's
     * item, keeping all other fields.
     */
    private void copyActionState(FeedItem oldItem, FeedItem newItem) {
        oldItem.action.is_collect = newItem.action.is_collect;
        oldItem.action.is_favour = newItem.action.is_favour;
        oldItem.user.follow = newItem.user.follow;
    }

    @Subscribe
    public void onDataChange(FeedItem feedItem) {
        if (feedItem != null) {
            LinearLayoutManager layoutManager = listView.getLinearLayoutManager();
            RecyclerView recyclerView = listView.getRecyclerView();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                FeedItem adapterItem = adapter.getFeedItem(i - 3);
                if (adapterItem != null) {
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        if (viewHolder instanceof FeedVideoViewHolder) {
                            if (feedItem.vid.equals(adapterItem.vid)) {
                                copyActionState(adapterItem, feedItem);
                                FeedVideoViewHolder feedVideoViewHolder = (FeedVideoViewHolder) viewHolder;
                                feedVideoViewHolder.updateActionIcons(adapterItem);
                            }
                        }
                    }
                }
            }

        }
    }

    @Subscribe
    public void videoBack(FeedItemEvent event) {
        if (!TextUtils.equals(channel, currentChannel))//非当前频道不做处理
        {
            return;
        }
        // Accepts the return only if the opened item's row is on screen: with first 4 and last 7,
        // indexes 1 to 4 pass, and the row is found at index + 3.
        LinearLayoutManager layoutManager = listView.getLinearLayoutManager();
        RecyclerView recyclerView = listView.getRecyclerView();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        //列表位置与数据位置相差3
        if (pendingVideoPosition < firstVisibleItem - 3 || pendingVideoPosition > lastVisibleItem - 3)
            return;
        View view = layoutManager.findViewByPosition(pendingVideoPosition + 3);
        if (view != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder instanceof FeedVideoViewHolder) {
                // A removal queued while the detail screen was open is applied now: removeNow
                // makes removeUnlike delete the item instead of queueing it again, and the field
                // is cleared afterwards. Otherwise the row only refreshes its play state from the
                // event's item.
                if (pendingUnlike != null) {
                    pendingUnlike.removeNow = true;
                    //进入播放页后，按过“不感兴趣”按钮
                    FeedVideoViewHolder feedVideoViewHolder = (FeedVideoViewHolder) viewHolder;
                    feedVideoViewHolder.showPlayUi();
                    removeUnlike(pendingUnlike);
                    pendingUnlike = null;
                } else {
                    FeedVideoViewHolder feedVideoViewHolder = (FeedVideoViewHolder) viewHolder;
                    feedVideoViewHolder.refreshPlayState(event.feedItem);
                }
            }
        }
    }

    @Subscribe
    public void removeUnlike(FeedRemoveEvent event) {
        if (!TextUtils.equals(channel, currentChannel))//非当前频道不做处理
        {
            return;
        }
        // Stops playback first when the removed item is the one playing, matched by vid against
        // the player's media id.
        if (VideoPlayManager.getInstance().isPlayerPlaying()) {
            if (event.feedItem != null && event.feedItem.vid.equals(VideoPlayManager.getInstance().getMediaObjectId())) {
                FeedPlaybackHelper.stopPlayback();
            }
        }

        // Without removeNow the event is only stored, and videoBack applies it when the user comes
        // back from detail.
        if (event.removeNow) {
            adapter.removeFeedItem(event.feedItem);
        } else {
            pendingUnlike = event;
        }
    }


    public void onDestroy() {
        EventBus.getInstance().unregister(this);
    }

    /**
     * Reads this channel's cached feed on the HIGH_IO pool and applies it when the read completes.
     */
    private class CacheLoadTask extends ExtendedAsyncTask {
        @Override
        protected void onPostExecute(Object o) {
            onCacheLoaded((ArrayList<FeedItem>) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadCachedFeeds(params);
        }

        protected ArrayList<FeedItem> loadCachedFeeds(Object... params) {
            return FeedCacheUtils.loadFeeds(appContext, channel);
        }

        /**
         * The cache fills the list only while the adapter is still empty, and it enables load-more
         * when it does. If the cache is empty, or the adapter already has items, it requests page
         * 1 instead.
         */
        protected void onCacheLoaded(ArrayList<FeedItem> feeds) {
            super.onPostExecute(feeds);
            if (adapter != null && adapter.getItemCount() <= 0) {
                if (feeds != null && feeds.size() > 0) {
                    listView.showNormal();
                    adapter.setFeedItems(feeds);
                    listView.setLoadMoreState(true);
                } else {
                    loadFeed(1);
                }
            } else {
                loadFeed(1);
            }
        }
    }

}
