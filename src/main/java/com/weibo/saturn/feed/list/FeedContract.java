/*
 * Declares the three presenter actions a feed list needs: refresh, load more and retry.
 */
package com.weibo.saturn.feed.list;

public interface FeedContract {
    interface Presenter {
        void refresh(); //刷新

        void loadMore(); //加载更多

        void retry(); //重试
    }
}
