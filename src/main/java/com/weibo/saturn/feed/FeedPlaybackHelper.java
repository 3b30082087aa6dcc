/*
 * Closes the shared video player, either unconditionally or only when the current channel's
 * pending video position lies outside the visible range, first to first plus visibleCount
 * inclusive.
 */
package com.weibo.saturn.feed;

import android.text.TextUtils;

import com.weibo.saturn.feed.list.FeedPresenter;
import com.weibo.saturn.video.VideoPlayManager;

public class FeedPlaybackHelper {

    public static void stopIfOutOfRange(String channelName, int first, int visibleCount) {
        if (TextUtils.equals(channelName, FeedPresenter.currentChannel) && (FeedPresenter.pendingVideoPosition < first || FeedPresenter.pendingVideoPosition > first + visibleCount)) {
            VideoPlayManager.getInstance().close();
        }
    }

    public static void stopPlayback() {
        VideoPlayManager.getInstance().close();
    }

}
