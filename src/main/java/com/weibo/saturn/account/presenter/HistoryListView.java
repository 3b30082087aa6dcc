/*
 * Wraps a pull-to-refresh record list and its delete bar as a passive view for a
 * VideoListPresenter. initViews must run first because it finds the widgets that bindPresenter and
 * every other method use. bindPresenter then picks the empty-state picture and text from the
 * presenter's item id. Pull, load-more and delete-bar taps are forwarded to the presenter, which
 * pushes state back through the set and show methods.
 */
package com.weibo.saturn.account.presenter;

import android.view.View;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.adapter.VideoActionAdapter;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IViewState;
import com.weibo.saturn.utils.EmptyViewFactory;

/**
 * 记录列表view
 */

public class HistoryListView {

    private ApolloRecyclerView recyclerView;

    private VideoListContract.VideoListPresenter presenter;

    private TextView deleteChoiceButton;
    private TextView allChoiceButton;

    private View deleteLine;
    private View contentLayout;

    /**
     * Needs initViews to have run, since the switch touches recyclerView. Ids 0, 2 and 3 get an
     * empty view; any other id has no default branch and keeps whatever empty view the list
     * already has.
     */
    public void bindPresenter(VideoListContract.VideoListPresenter presenter) {
        this.presenter = presenter;
        switch (presenter.getItemId()) {
            case 0:
                // 历史记录
                recyclerView.setStateView(EmptyViewFactory.createEmptyView(
                        recyclerView.getContext(), R.mipmap.ic_history_empty,
                        null, "暂无观看历史"), IViewState.VIEW_STATE.EMPTY);
                break;
            case 2:
                // 收藏的视频
                recyclerView.setStateView(EmptyViewFactory.createEmptyView(
                        recyclerView.getContext(), R.mipmap.ic_save_empty,
                        null, "还没有收藏过视频"), IViewState.VIEW_STATE.EMPTY);
                break;
            case 3:
                recyclerView.setStateView(EmptyViewFactory.createEmptyView(
                        recyclerView.getContext(), R.mipmap.ic_save_empty,
                        null, "还没有收藏过视频"), IViewState.VIEW_STATE.EMPTY);
                break;
        }
    }

    public void initViews(View rootView) {
        recyclerView = (ApolloRecyclerView) rootView.findViewById(R.id.list_view);

        // The listeners read the presenter field only when fired, so bindPresenter must be called
        // before the user can pull or tap.
        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onRefresh();
            }

            @Override
            public void onLoadMore() {
                presenter.onLoadMore();
            }

            // A retry goes through the same presenter call as an ordinary load-more.
            @Override
            public void onLoadMoreRetry() {
                presenter.onLoadMore();
            }
        });

        deleteChoiceButton = (TextView) rootView.findViewById(R.id.delete_choice_btn);
        allChoiceButton = (TextView) rootView.findViewById(R.id.all_choice_btn);
        deleteLine = rootView.findViewById(R.id.delete_line);
        contentLayout = rootView.findViewById(R.id.delete_content_layout);

        deleteChoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteSelected();
            }
        });
        allChoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleSelectAll();
            }
        });
    }

    public void setAdapter(VideoActionAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }


    private boolean hasMore;

    /**
     * True shows the loading footer so scrolling can fetch the next page; false removes the
     * footer.
     */
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            recyclerView.showLoadMoreLoading();
        } else {
            recyclerView.hideLoadMore();
        }
        this.hasMore = hasMore;
    }

    public void showLoadMoreRetry() {
        recyclerView.showLoadMoreRetry();
    }

    /**
     * All four delete-bar widgets show or hide together, and pull-to-refresh is turned off while
     * selecting so a pull cannot start a refresh in the middle of a selection.
     */
    public void setDeleteMode(boolean isDeleteModel) {
        deleteChoiceButton.setVisibility(isDeleteModel ? View.VISIBLE : View.GONE);
        allChoiceButton.setVisibility(isDeleteModel ? View.VISIBLE : View.GONE);
        deleteLine.setVisibility(isDeleteModel ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(isDeleteModel ? View.VISIBLE : View.GONE);
        recyclerView.setRefreshEnabled(!isDeleteModel);
    }

    public void setLoadingMore(boolean isLoadingMore) {
        if (isLoadingMore) {
            recyclerView.startRefresh();
        } else {
            recyclerView.finishRefresh();
        }
    }

    public void showNormal() {
        recyclerView.setNormal();
    }

    public void showLoading() {
        recyclerView.setLoading();
    }

    public void showLoadError() {
        recyclerView.setLoadError();
    }

    public void showEmpty() {
        recyclerView.setEmpty();
    }


    /**
     * Zero shows the bare label; a count of 3 shows the same label followed by "(3)".
     */
    public void updateDeleteCount(int count) {
        if (count == 0) {
            deleteChoiceButton.setText("删除");
        } else {
            deleteChoiceButton.setText("删除(" + count + ")");
        }
    }

}
