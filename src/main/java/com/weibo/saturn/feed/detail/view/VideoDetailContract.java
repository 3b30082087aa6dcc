package com.weibo.saturn.feed.detail.view;

/**
 * 视频详情页：视图把用户操作交给 presenter
 */
public interface VideoDetailContract {
    interface VideoDetailCallback {
        void scrollToComments(); //滚动到评论区

        void retryLoad(); //重新获取视频详情

        void retryComments(); //评论加载更多失败后重试

        void loadMoreComments();

        void onCommentsRefresh();

        boolean onBackPressed();

        void finishActivity();

        void replay();

        void openComposer();

        void shareToWeChat();

        void shareToWeChatMoments();

        void shareToQQ();

        void shareToWeibo();
    }
}
