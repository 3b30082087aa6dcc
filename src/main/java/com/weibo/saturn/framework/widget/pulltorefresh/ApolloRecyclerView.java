/*
 * A RecyclerView that adds pull-to-refresh, automatic load-more, and full-size loading, empty and
 * error views around the caller's adapter. The constructor creates five container views and fills
 * them with default header, load-more and state views. setAdapter then wraps the caller's
 * ItemClickAdapter in a HeaderFooterAdapter built with those containers. Touch events drive
 * viewState: a downward drag at the top enters PULL_TO_REFRESH and stretches the refresh
 * container, and on release it either animates to the refreshing height and calls onRefresh, or
 * collapses. Scroll callbacks fire onLoadMore near the end, guarded by loadingMore, which is
 * cleared when the adapter reports changed data.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IPullHeader;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IStateView;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IViewState;

public class ApolloRecyclerView extends RecyclerView implements HeaderFooterAdapter.OnDataChangedListener {
    /**
     * Refresh state, changed only by touch handling, startRefresh and the animation callbacks.
     */
    private ViewState viewState = ViewState.NORMAL;
    private IPullHeader refreshHeader;
    private RefreshContentView refreshContainer;
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    private FrameLayout loadMoreContainer;
    private FrameLayout   stateContainer;

    private IStateView loadMoreView;
    private IViewState stateView;//IViewState 空数据、错误、加载中状态
    private PullToRefreshListener refreshListener;
    /**
     * When false, a drag at the top never enters PULL_TO_REFRESH.
     */
    private boolean       refreshEnabled   = true;
    /**
     * Set once onLoadMore fires so later scrolls do not fire it again; cleared by setAdapter and
     * onDataChanged.
     */
    private boolean       loadingMore      = false;
    private boolean       loadMoreDisabled = false;
    /**
     * Turned on only by showLoadMoreLoading and off by showLoadMoreRetry, showLoadMoreEnd and
     * hideLoadMore, so onLoadMore fires only while the loading footer is shown.
     */
    private boolean       loadMoreEnabled  = false;
    // 上次触摸的y坐标，-1表示未记录
    private int           lastTouchY       = -1;
    private ScrollPositionListener mListener;


    private enum ViewState {
        PULL_TO_REFRESH, NORMAL, REFRESHING, LOADING_MORE, LOADING_MORE_ERROR
    }
    /**
     * Runs on every scroll callback and from showLoadMoreLoading. It casts the layout manager to
     * LinearLayoutManager, which the constructor installs; any other manager set later would make
     * this cast throw ClassCastException.
     */
    private void handleScroll(RecyclerView view) {
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        final int visibleItemCount = lm.getChildCount();
        final int totalItemCount = lm.getItemCount();
        int firstVisibleItem = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();

        if (mListener != null) {
            mListener.onScrolled(firstVisibleItem - 3, visibleItemCount);
        }

        //到底部了。
        if (loadMoreEnabled && !loadingMore
                && (totalItemCount - visibleItemCount) <= firstVisibleItem && !loadMoreDisabled) {
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
            loadingMore = true;
        }

        // 滚动到底部时取消当前触摸
        if( view.computeVerticalScrollExtent() +  view.computeVerticalScrollOffset()  >=   view.computeVerticalScrollRange()  ) {

            dispatchTouchEvent(MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL,
                    0,
                    0,
                    0)
            );
        }

    }

    public ApolloRecyclerView(Context context) {
        this(context, null);
    }

    public ApolloRecyclerView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /*=================下拉刷新===================*/
    //构造函数
    public ApolloRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        // Containers are created before the init methods because each setter calls removeAllViews
        // and addView on its container.
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        ensureContainers();
        initRefreshView();
        initLoadMoreView();
        initStateView();
        initScrollListener();
    }




    private void initScrollListener() {

        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handleScroll(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==RecyclerView.SCROLL_STATE_IDLE) {
                    for(int i=0;i<ApolloRecyclerView.this.getChildCount();i++){
                        try {
                            ApolloRecyclerView.ScrollItemInfo observableObject = new ApolloRecyclerView.ScrollItemInfo();
                            observableObject.position = ApolloRecyclerView.this.getChildAdapterPosition(ApolloRecyclerView.this.getChildAt(i));
                            observableObject.viewHolder = ApolloRecyclerView.this.getChildViewHolder(ApolloRecyclerView.this.getChildAt(i));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //其他组件
    private void initStateView() {
        DefaultViewState defaultViewState = new DefaultViewState(getContext());
        setViewStateView(defaultViewState);
    }

    private void initLoadMoreView() {
        LoadMoreView loadMore = new LoadMoreView(getContext());

        setLoadMoreView(loadMore);
    }

    private void initRefreshView() {
        // 如果想使用原来的头部文件，在这里设置下
        IPullHeader iPullHeader = new DefaultRefreshHeaderView(getContext());
        iPullHeader =  new SelfRefreshHeadView(getContext());
        // The installed header is a SelfRefreshHeadView; setRefreshView can swap in any other
        // IPullHeader.
        setRefreshView(iPullHeader);
    }


    /**
     * 确保刷新的容器、heads 和 footer 容器存在。
     */

    private void ensureContainers() {
        //初始化刷新容器。确保不为空。
        ensureRefreshContainer();
        //初始化头部容器。
        ensureHeaderContainer();
        //确保底部容器。
        ensureFooterContainer();
        //确保底部加载更多容器。
        ensureLoadMoreContainer();
        //初始化 状态容器
        ensureStateContainer();
    }

    /**
     * 状态容器（空闲 加载 错误。
     */
    private void ensureStateContainer() {
        // Starts at zero height, so the state view stays hidden until expandStateContainer sets
        // MATCH_PARENT.
        if(stateContainer==null){
            stateContainer = new FrameLayout(getContext());
            stateContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }
    /**
     * 确保刷新容器在，不在就创建。
     */
    private void ensureRefreshContainer() {
        // The height starts as WRAP_CONTENT; during a pull, setRefreshContentHeight overwrites it
        // with explicit pixel heights.
        if (refreshContainer==null) {
            refreshContainer = new RefreshContentView(getContext());
            refreshContainer.setLayoutParams(
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    private void ensureHeaderContainer() {
        if(headerContainer==null){
            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void ensureFooterContainer() {
        if(footerContainer==null){
            footerContainer = new LinearLayout(getContext());
            footerContainer.setOrientation(LinearLayout.VERTICAL);
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void ensureLoadMoreContainer() {
        // Zero height keeps the footer hidden until one of the showLoadMore methods expands it to
        // WRAP_CONTENT.
        if (loadMoreContainer == null) {
            loadMoreContainer = new FrameLayout(getContext());
            loadMoreContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }


    /**
     * Throws when the header or its view is null; the old header view is removed first, so the
     * container holds exactly one child.
     */
    public void setRefreshView(IPullHeader iRefreshHeader) {
        if (iRefreshHeader==null||iRefreshHeader.getView()==null ) {
            throw new RuntimeException("下拉刷新组件不可以为null");
        }
        refreshContainer.removeAllViews();
        this.refreshHeader = iRefreshHeader;
        refreshContainer.addView(refreshHeader.getView());
    }

    /**
     * Same replace-in-place pattern as setRefreshView, applied to the load-more footer; the state
     * view setter below does the same.
     */
    public void setLoadMoreView(IStateView loadMore) {
        if (loadMore == null || loadMore.getView() == null) {
            throw new RuntimeException("加载更多组件不可以为null");
        }
        loadMoreContainer.removeAllViews();
        loadMoreView = loadMore;
        loadMoreContainer.addView(loadMore.getView());
    }

    public void setViewStateView(IViewState iViewState) {
        if (iViewState == null || iViewState.getView() == null) {
            throw new RuntimeException("状态组件组件不可以为null");
        }
        stateContainer.removeAllViews();
        stateView = iViewState;
        stateContainer.addView(iViewState.getView());

    }


    /**
     * Null views are ignored, and a view that already has a parent is rejected with a
     * RuntimeException. Accepted views stack vertically at full width in the header container.
     */
    public void addHeaderView(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                throw new RuntimeException("header已经添加到窗口中");
            } else {
                headerContainer.addView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only ItemClickAdapter instances are accepted. The adapter actually set is a
        // HeaderFooterAdapter wrapping it together with this view and all five containers, so
        // getAdapter returns the wrapper.
        if(!(adapter instanceof ItemClickAdapter)){
            throw new RuntimeException("请使用 baseRecyclerAdapter");
        }
        super.setAdapter(new HeaderFooterAdapter(adapter,
                this,
                refreshContainer,
                headerContainer,
                footerContainer,
                loadMoreContainer,
                stateContainer));
        loadingMore = false;
    }


    /**
     * 数据变化后重置加载更多状态。
     */
    @Override
    public void onDataChanged() {
        loadingMore = false;

    }

    /**
     * intercepter只是获取y。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Records y on every event that passes through interception and leaves the intercept
        // decision to RecyclerView.
        int y = (int) e.getY();
        lastTouchY = y;
        return super.onInterceptTouchEvent(e);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                //未记录按下位置时以当前位置为准
                if (lastTouchY == -1) {
                    lastTouchY = y;
                }
                // A pull only starts at the top, while RecyclerView reports a drag, and when
                // refresh is enabled. Only NORMAL with a downward distance enters PULL_TO_REFRESH,
                // so a pull cannot start while REFRESHING, which also covers the collapse
                // animation.
                if (isAtTop() && isDragging() && refreshEnabled) {
                    int slidy = y - lastTouchY;
                    if(slidy>0&&viewState== ViewState.NORMAL){
                        setViewState(ViewState.PULL_TO_REFRESH);
                        if(refreshHeader!=null){
                            refreshHeader.resetState();
                        }
                    }
                    if (viewState == ViewState.PULL_TO_REFRESH) {
                        pullRefreshHeight(y - lastTouchY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing an active pull decides between refresh and collapse, and every state
                // except REFRESHING returns to NORMAL. lastTouchY resets to -1 for the next
                // gesture.
                if (viewState == ViewState.PULL_TO_REFRESH) {
                    onPullRelease(y - lastTouchY);
                } else if (viewState != ViewState.REFRESHING) {
                    viewState = ViewState.NORMAL;
                }
                lastTouchY = -1;
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 当rv移动 or down时，判断是否在顶部。
     * @return 向上滚动了0或者刷新容器在顶部了。
     */
    public boolean isAtTop() {
        //当前是否在顶部，rv是否与container重合了。
        boolean isAtTop = false;
        // With no refresh container this always reports false. An empty or missing adapter counts
        // as the top; otherwise the first child must be at adapter position 0 and share its top
        // edge with the refresh container.
        if (refreshContainer != null) {
            Adapter adapter = getAdapter();
            if (adapter!=null&&adapter.getItemCount()>0) {
                View firstChild = getChildAt(0);
                int position = getChildAdapterPosition(firstChild);
                if (position == 0 && firstChild.getTop() == refreshContainer.getTop()) {
                    isAtTop = true;
                }
            } else {
                isAtTop = true;
            }
        }
        return isAtTop;
    }


    private boolean isDragging() {
        return getScrollState() == SCROLL_STATE_DRAGGING;
    }



    private void pullRefreshHeight(int slidy) {
        // Negative distances clamp to 0. The drag is eased along a sine curve over 0..π/2, which
        // peaks at a drag of three times maxHeight. With maxHeight 200, a 150 px drag gives
        // sin(π/4) ≈ 0.707, so progress 70 and height 141; a drag of 600 px or more gives progress
        // 100 and height 200.
        if (slidy < 0) {
            slidy = 0;
        }
        int height = refreshHeader.getMaxHeight();

        //正弦曲线 0~π/2。越往下阻力越大，最大不超过 maxHeight。
        double sinY = Math.sin(Math.min(Math.PI * slidy / (height * 3), Math.PI / 2));

        refreshHeader.onPullProgress((int) (100.0 * sinY));
        setRefreshContentHeight((int) (height * sinY));
    }

    private void onPullRelease(int slidy) {
        // Compares the raw drag distance with the header's content height, not with the eased
        // container height. Both branches enter REFRESHING; the short-pull branch stays there
        // until the collapse animation ends and sets NORMAL, which blocks new pulls in the
        // meantime.
        int contentHeight = refreshHeader.getContentHeight();
        if (slidy >= contentHeight) {
            //通知下state回到refreshing
            setViewState(ViewState.REFRESHING);
            animateToRefreshing();
        } else {
            setViewState(ViewState.REFRESHING);
            animateCollapseRefresh();
        }
    }



    /**
     * Writes an explicit pixel height into the refresh container's layout params and requests a
     * layout.
     */
    private void setRefreshContentHeight(int height) {
        if (refreshContainer != null) {
            LayoutParams lp = (LayoutParams) refreshContainer.getLayoutParams();
            lp.height = height;
            refreshContainer.setLayoutParams(lp);
            refreshContainer.requestLayout();
        }
    }

    /**
     * Animates from the current container height to the header's content height over 300 ms,
     * reporting progress as a percentage of the content height. A pull stretched to 141 px with
     * content height 100 reports 141 down to 100. onRefresh and startLoading run only when the
     * animation ends.
     */
    private void animateToRefreshing() {
        ValueAnimator animator = ValueAnimator.ofInt(refreshContainer.getHeight(), refreshHeader.getContentHeight());
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int slidy = (Integer) animation.getAnimatedValue();
                if(refreshHeader!=null){
                    refreshHeader.onPullProgress(slidy * 100 / refreshHeader.getContentHeight());
                }
                setRefreshContentHeight(slidy);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //通知刷新。
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                if(refreshHeader!=null){
                    refreshHeader.startLoading();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }



    /**
     * Shrinks the container to 0 over 200 ms and returns to NORMAL only at the end.
     */
    private void animateCollapseRefresh() {
        ValueAnimator animator = ValueAnimator.ofInt(refreshContainer.getHeight(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int slidy = (Integer) animation.getAnimatedValue();
                setRefreshContentHeight(slidy);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setViewState(ViewState.NORMAL);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Calls stopLoading, then waits getHoldTime milliseconds using an animator whose values are
     * ignored, and only then starts the collapse.
     */
    private void animateHoldThenCollapse() {
        if (refreshHeader != null) {
            refreshHeader.stopLoading();
        }
        ValueAnimator animatorHold = ValueAnimator.ofInt(0, 100);
        animatorHold.setDuration(refreshHeader.getHoldTime());
        animatorHold.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateCollapseRefresh();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorHold.start();
    }

    /**
     * These expand and collapse helpers only change layout-param heights: MATCH_PARENT or
     * WRAP_CONTENT to show, 0 to hide.
     */
    private void expandStateContainer() {
        LayoutParams lp = (LayoutParams) stateContainer.getLayoutParams();
        lp.height =  ViewGroup.LayoutParams.MATCH_PARENT;
        stateContainer.setLayoutParams(lp);
    }
    private void collapseStateContainer() {
        LayoutParams lp = (LayoutParams) stateContainer.getLayoutParams();
        lp.height = 0;
        stateContainer.setLayoutParams(lp);
    }
    private void expandLoadMoreContainer() {
        LayoutParams lp = (LayoutParams) loadMoreContainer.getLayoutParams();
        lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        loadMoreContainer.setLayoutParams(lp);
    }
    private void collapseLoadMoreContainer() {
        LayoutParams lp = (LayoutParams) loadMoreContainer.getLayoutParams();
        lp.height =0;
        loadMoreContainer.setLayoutParams(lp);
    }
    public void startRefresh() {
        // A programmatic refresh starts only from NORMAL, while resetState on the header runs in
        // every case.
        if (viewState == ViewState.NORMAL) {
            setViewState(ViewState.REFRESHING);
            animateToRefreshing();
        }
        if (refreshHeader != null) {
            refreshHeader.resetState();
        }
    }

    public void finishRefresh() {
            animateHoldThenCollapse();
    }

    public void setLoadError() {
        // Shows the error view and makes the state container clickable. When a listener is set, a
        // click calls onRefresh and switches to the loading view.
        expandStateContainer();
        stateView.showError();
        stateContainer.setEnabled(true);
        stateContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                    setLoading();
                }
            }
        });

    }

    public void setStateView(View view, IViewState.VIEW_STATE state) {
        // Hands a custom view for the given state to the state view, then refreshes the whole
        // adapter.
        if (stateView != null) {
            stateView.setSelfView(view, state);
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }
    public void setLoading() {
        // The loading view fills the list area and takes no clicks, the same as the empty view
        // below.
        expandStateContainer();
        stateView.showLoading();
        stateContainer.setEnabled(false);
    }


    public void setEmpty() {
        expandStateContainer();
        stateView.showEmpty();
        stateContainer.setEnabled(false);

    }

    public void setNormal() {
        // Hides the state container by collapsing it to zero height.
        collapseStateContainer();
        stateContainer.setEnabled(false);
    }

    public void showLoadMoreLoading() {
        // Re-enables load-more and runs the bottom check at once. A list that is already short
        // enough then fires onLoadMore without waiting for a scroll, unless loadingMore is still
        // set.
        loadMoreEnabled = true;
        expandLoadMoreContainer();
        loadMoreView.showLoading();
        loadMoreContainer.setEnabled(false);
        handleScroll(this);
    }
    /**
     * 上划状态改变下。不需要进行recycle view的俄滚动了。
     *
     */
    public void showLoadMoreRetry() {
        // Turns off automatic load-more. When a listener is set, a click on the footer calls
        // onLoadMoreRetry and goes back to the loading footer.
        loadMoreEnabled = false;
        expandLoadMoreContainer();
        loadMoreView.showError();
        loadMoreContainer.setEnabled(true);
        loadMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onLoadMoreRetry();
                    showLoadMoreLoading();
                }
            }
        });

    }

    public void showLoadMoreEnd() {
        // End-of-data footer: visible and not clickable, with no further onLoadMore calls.
        loadMoreEnabled = false;
        expandLoadMoreContainer();
        loadMoreContainer.setEnabled(false);
        loadMoreView.showEmpty();
    }

    public void hideLoadMore() {
        // Only the height and the flag change; the footer's content is left as it is.
        loadMoreEnabled = false;
        collapseLoadMoreContainer();
    }
    public void setRefreshEnabled(boolean refreshEnable) {
        this.refreshEnabled = refreshEnable;
    }

    private void setViewState(ViewState state) {
        this.viewState = state;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setScrollPositionListener(ScrollPositionListener listener) {
        this.mListener = listener;
    }



    public interface ScrollPositionListener {
        void onScrolled(int startPosition, int visibleChildCount);
    }


    /**
     * 记录第一个可见项的位置和偏移。
     */
    public Pair<Integer, Integer> getFirstVisibleData(){
        // Returns the first visible adapter position with its view's top in pixels, or an offset
        // of 0 if no view is found. The pair can be passed back to scrollToPositionWithOffset to
        // restore the place.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int firstVisiablePos=lm.findFirstVisibleItemPosition();
        View view =lm.findViewByPosition(firstVisiablePos);
        int offset=0;
        if(view!=null){
            offset=view.getTop();
        }
        return new Pair<>(firstVisiablePos, offset);
    }



    public  void  scrollToPositionWithOffset(int position,int offset){
        // stopScroll cancels any running fling first, so it cannot move the list after the jump.
        stopScroll();
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        lm.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Holder for an adapter position and its view holder.
     */
    public static class ScrollItemInfo{
        public int position;
        public ViewHolder viewHolder;
    }
}
