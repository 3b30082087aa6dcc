/*
 * Plays one video full screen over the activity's content root, reading the media object from the
 * route extras under "mediaInfo". The existing first child of the content frame is hidden so only
 * the player shows. The activity closes when the player reports back or auto-close.
 */
package com.weibo.saturn.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weibo.saturn.core.util.ScreenUtils;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.video.VideoPlayManager;
import com.weibo.saturn.video.autoplay.AutoPlayHelper;
import com.weibo.saturn.video.listener.VideoCardListener;
import com.weibo.saturn.video.model.MediaDataObject;

public class FullScreenPlayActivity extends BaseLayoutActivity {

    private MediaDataObject mediaInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaInfo = (MediaDataObject) getRouteExtras().getSerializable("mediaInfo");
        // Whatever layout already sits first in the content frame is hidden, which leaves the
        // frame to the player.
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        ScreenUtils.setFullScreen(this, true);
        // The player is placed in the same content frame. Of the listener callbacks, only the
        // three-second mark, back and auto-close do anything.
        AutoPlayHelper.playInCurrentActivity(mediaInfo, (FrameLayout) findViewById(android.R.id.content), new VideoCardListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPlayedThreeSeconds() {
                // Sends an analytics event when the player reports three seconds of playback.
                EventTracker.trackEvent("play_video_3s");
            }

            @Override
            public void onPlayComplete(boolean completion) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onMore() {
            }

            @Override
            public void onAutoClose(boolean closeByAuto) {
                finish();
            }
        }, true, VideoPlayManager.PlayType.NORMAL, null, true, true);
    }
}
