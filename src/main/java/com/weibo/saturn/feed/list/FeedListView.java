/*
 * Wraps the feed's ApolloRecyclerView for FeedPresenter. initView installs a custom loading view
 * and forwards refresh, load-more and retry to the presenter, and the remaining methods map
 * presenter state changes onto the list's states and footers. Scroll callbacks pass the channel
 * and the visible range to FeedPlaybackHelper so it can stop playback outside that range.
 * setPresenter must be called before the list raises its first callback.
 */
package com.weibo.saturn.feed.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.syrenor.saturn.R;
import com.weibo.saturn.feed.FeedPlaybackHelper;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IViewState;

public class FeedListView {
    private ApolloRecyclerView listView;

    FeedContract.Presenter presenter;
    private String channel;

    public View initView(View view, String channel) {
        // 列表设置
        listView = (ApolloRecyclerView) view.findViewById(R.id.list_view);
        this.channel = channel;
        View selfLoadView = LayoutInflater.from(view.getContext()).inflate(R.layout.feed_list_loading_view, null);
        listView.setStateView(selfLoadView, IViewState.VIEW_STATE.LOADING);
        listView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }

            @Override
            public void onLoadMoreRetry() {
                presenter.retry();
            }
        });
        // Fires with the first visible position and the visible count; the helper decides from the
        // channel and this range whether to stop playback.
        listView.setScrollPositionListener(new ApolloRecyclerView.ScrollPositionListener() {
            @Override
            public void onScrolled(int firstVisibleItem, int visibleItemCount) {
                FeedPlaybackHelper.stopIfOutOfRange(FeedListView.this.channel, firstVisibleItem, visibleItemCount);
            }
        });
        return view;
    }

    public void setPresenter(FeedContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setAdapter(ItemClickAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * true starts the pull-to-refresh indicator and false finishes it; FeedPresenter passes false
     * when a request finishes.
     */
    public void setLoadingVisible(boolean loadingVisible) {
        if (loadingVisible) {
            listView.startRefresh();
        } else {
            listView.finishRefresh();
        }
    }

    /**
     * false removes the footer entirely rather than switching it to its end state.
     */
    public void setLoadMoreState(boolean enable) {
        if (enable) {
            listView.showLoadMoreLoading();
        } else {
            listView.hideLoadMore();
        }
    }

    public void showLoadMoreEnd() {
        listView.showLoadMoreEnd();
    }

    public void showLoadMoreRetry() {
        listView.showLoadMoreRetry();
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return (LinearLayoutManager) listView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return listView;
    }

    public void showEmpty() {
        listView.setEmpty();
    }

    public void showLoadError() {
        listView.setLoadError();
    }

    public void showLoading() {
        listView.setLoading();
    }

    public void showNormal() {
        listView.setNormal();
    }

    /**
     * Returns the position and offset of the first visible row; FeedPresenter saves them and later
     * passes them back through restoreScroll.
     */
    public Pair<Integer,Integer> getFirstVisibleData() {
        return listView.getFirstVisibleData();
    }

    public void restoreScroll(int position, int offSize) {
        listView.scrollToPositionWithOffset(position, offSize);
    }
}
