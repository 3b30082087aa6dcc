/*
 * Callbacks for a pull-to-refresh list: refresh, load more, and retry of load more.
 */
package com.weibo.saturn.framework.widget;

public interface PullToRefreshListener {
    public void onRefresh();

    public void onLoadMore();

    public void onLoadMoreRetry();

}
