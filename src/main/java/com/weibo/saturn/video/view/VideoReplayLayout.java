/*
 * A vertical, vertically centred panel that inflates the replay layout into itself over a
 * translucent black background.
 */
package com.weibo.saturn.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.weibo.saturn.video.R;

public class VideoReplayLayout extends LinearLayout {

    public VideoReplayLayout(Context context) {
        this(context, null);
    }

    public VideoReplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // An alpha of 154 out of 255 makes the dark background about 60 percent opaque, so the
        // video stays faintly visible behind it.
        setBackgroundColor(Color.argb(154, 0, 0, 0));
        View.inflate(context, R.layout.video_layout_replay, this);
    }
}
