/*
 * Shows the overlay for player gestures: a seek panel with a direction icon and time text, a
 * volume panel and a brightness panel. The constructors inflate one layout into this frame and
 * then look up its child views. Each show method makes only its own panel visible, and
 * hideAllContent or hideAllOverlay hides all three.
 */
package com.weibo.saturn.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weibo.saturn.video.R;

public class NewBrightnessVolumeControlView extends FrameLayout {

    private View quickContent;
    private ImageView quickActionImage;
    private TextView playTime;
    private TextView playDuration;
    private View voiceContentLayout;
    private ProgressBar voiceProgress;
    private ImageView voiceImage;
    private View brightContentLayout;
    private ProgressBar brightProgress;

    public NewBrightnessVolumeControlView(Context context) {
        this(context, null);
    }

    public NewBrightnessVolumeControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view lookups must come after inflate, because the child views do not exist until the
     * layout has been added to this frame.
     */
    public NewBrightnessVolumeControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.video_value_control_layout, this);
        initViews();
    }

    private void initViews() {
        quickContent = findViewById(R.id.quick_content);
        quickActionImage = findViewById(R.id.video_quick_action_image);
        playTime = findViewById(R.id.video_play_time);
        playDuration = findViewById(R.id.video_play_duration);
        voiceContentLayout = findViewById(R.id.voice_content_layout);
        voiceProgress = findViewById(R.id.voice_progress);
        voiceImage = findViewById(R.id.voice_image);
        brightContentLayout = findViewById(R.id.bright_content_layout);
        brightProgress = findViewById(R.id.bright_progress);
    }

    public void hideAllContent() {
        quickContent.setVisibility(GONE);
        voiceContentLayout.setVisibility(GONE);
        brightContentLayout.setVisibility(GONE);
    }

    /**
     * The duration gets a " / " prefix, so "01:20" and "05:00" appear as "01:20 / 05:00".
     */
    public void showQuickAction(boolean isForward, String playTimeSpan, String videoDuration) {
        quickContent.setVisibility(VISIBLE);
        quickActionImage.setImageResource(isForward ? R.drawable.ic_quick_advance : R.drawable.ic_quick_back);
        playTime.setText(playTimeSpan);
        playDuration.setText(" / " + videoDuration);
    }

    /**
     * A which value of 0 selects the volume panel, and any other value selects brightness. The
     * other panels are left as they are, so a panel shown earlier stays visible until a hide
     * method runs.
     */
    public void showAdjustProgress(int which, int progress, int total) {
        if (which == 0) {
            voiceContentLayout.setVisibility(VISIBLE);
            voiceProgress.setProgress(progress);
            // Zero progress switches to the muted speaker icon. Any other value shows the sound-on
            // icon, so the icon follows the level on every call.
            if (progress == 0) {
                voiceImage.setImageResource(R.drawable.ic_sound_off);
            } else {
                voiceImage.setImageResource(R.drawable.ic_sound_on);
            }
        } else {
            brightContentLayout.setVisibility(VISIBLE);
            brightProgress.setProgress(progress);
        }
    }

    /**
     * Does the same as hideAllContent and sets all three panels to GONE.
     */
    public void hideAllOverlay() {
        quickContent.setVisibility(GONE);
        voiceContentLayout.setVisibility(GONE);
        brightContentLayout.setVisibility(GONE);
    }
}
