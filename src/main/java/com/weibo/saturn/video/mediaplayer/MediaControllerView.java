/*
 * A video controller overlay that draws a seek bar, time text, play, fullscreen, back and more
 * buttons over a player it reaches only through the PlayerControl interface, and reports user
 * actions to a host through MediaControl. A weakly referenced Handler drives it with three
 * messages: FADE_OUT hides the controls, UPDATE_PERCENT pulls position and buffer from the player
 * about once a second, and LOADING_STATUS collapses the controls to a thin progress bar. The seek
 * bar and the thin bar both work in per-mille of the duration. In fullscreen, touches become
 * gestures: a horizontal drag seeks, and a vertical drag on the left half sets volume or on the
 * right half sets window brightness. The flags isSeeking, isFullscreen and controllerShowing are
 * shared by the listeners, the handler and the public methods, so all of them must run on the
 * thread that owns the handler.
 */
package com.weibo.saturn.video.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.core.util.ScreenUtils;
import com.weibo.saturn.core.util.TimeUtils;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.util.SpanUtils;
import com.weibo.saturn.video.R;
import com.weibo.saturn.video.tracking.ActLogManager;
import com.weibo.saturn.video.url.VolumeUtils;
import com.weibo.saturn.video.view.NewBrightnessVolumeControlView;

import java.lang.ref.WeakReference;

/**
 * Both constructors call init first so that the child views exist, then set touchSlop to 20dp, the
 * distance a finger must travel before a fullscreen gesture picks a mode.
 */
public class MediaControllerView extends FrameLayout {

    public enum PageType {
        EXPAND,
        SHRINK
    }

    /**
     * Callbacks to the host; togglePlayPause calls onPlayStateChanged on it with no null check, so
     * it must be set before play or pause is toggled.
     */
    public interface MediaControl {
        void onProgressUpdate(long position, long duration);

        void onPlayStateChanged(boolean paused, boolean reset);

        void onFullscreenChanged(boolean fullscreen);

        void onAutoClose(boolean closeByAuto);

        void onBack();

        void onMore();
    }

    public interface OnModeChangeListener {
        void onModeChanged(boolean remainContainer);
    }

    private Context context;
    private boolean isFullscreen = false;
    private MediaControl mediaControl;
    private PlayerControl playerControl;
    private int navigationBarHeight;
    private boolean isLocked;
    private PlayState playState;
    //是否处于seeking状态
    private boolean isSeeking;
    private CloseClickListener closeClickListener;
    private boolean isLandscapeOnly;
    private boolean showBackButton;
    private ProgressBar progressBar;

    enum PlayState {
        PLAY,
        PAUSE
    }

    /**
     * Player abstraction; positions, durations and seekTo targets share one time unit, and
     * formatTime is applied to them unchanged.
     */
    public interface PlayerControl {
        void start();

        void seekTo(long time);

        void pause();

        int getDuration();

        int getCurrentPosition();

        boolean isPlaying();

        int getBufferPercentage();

        boolean isPreparing();

        boolean isSeekable();

        boolean isPaused();
    }

    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView screenButton;
    private TextView progressText;
    private boolean controllerShowing;
    private View controlLayout;
    private ImageView moreButton;
    private ImageView backButton;
    private TextView titleText;
    private View shadowView;
    private long duration;

    public MediaControllerView(Context context) {
        super(context);
        init(context);
        touchSlop = DensityUtils.dp2px(20);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        touchSlop = DensityUtils.dp2px(20);
    }

    /**
     * @param land 是否只支持横屏播放
     */
    public void setOnlyLand(boolean land, boolean showBack) {
        this.isLandscapeOnly = land;
        this.showBackButton = showBack;
        if (screenButton != null) {
            screenButton.setVisibility(land ? GONE : VISIBLE);
        }
        if (backButton != null) {
            if (!showBack && !isFullscreen) {
                backButton.setVisibility(GONE);
            }
        }
        if (!(titleText == null || !showBack)) {
            titleText.setVisibility(GONE);
        }

        if (isLandscapeOnly) {
            titleText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            titleText.setPadding(DensityUtils.dp2px(50), DensityUtils.dp2px(10), DensityUtils.dp2px(50), DensityUtils.dp2px(10));
        }
    }

    private void init(Context context) {
        this.context = context;
        // Kept for muting the music stream while the seek bar is dragged in instant-seek mode.
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The layout must be inflated before bindViews, which finds its child views by id.
        inflate(context, R.layout.media_control, this);
        navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
        bindViews(this);
    }

    /**
     * The handler holds the view only weakly, so queued delayed messages do not keep a detached
     * controller alive.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new MessageHandler(this);

    private static class MessageHandler extends Handler {
        //内存泄漏,使用弱引用解决
        WeakReference<MediaControllerView> mediaControllerRef;

        public MessageHandler(MediaControllerView mediaController) {
            this.mediaControllerRef = new WeakReference<MediaControllerView>(mediaController);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the view has been collected, get returns null and the message is dropped, which
            // also ends the progress loop.
            MediaControllerView mediaController = mediaControllerRef.get();
            if (mediaController != null)
                switch (msg.what) {
                    case FADE_OUT:
                        mediaController.hide();
                        break;
                    case UPDATE_PERCENT:
                        long pos = mediaController.updateProgress();
                        if (!mediaController.isSeeking) {
                            // The delay lines the next update up with the next whole second of
                            // playback; for example pos 2350 gives 1000 - 350 = 650, so the next
                            // tick lands near 3000. The loop is not rescheduled while seeking, and
                            // something else must restart it afterwards.
                            sendMessageDelayed(obtainMessage(UPDATE_PERCENT), 1000 - (pos % 1000));
                        }
                        break;
                    case LOADING_STATUS:
                        mediaController.showLoadingState();
                        break;
                }
        }
    }

    /**
     * When true, every drag step of the seek bar seeks the player with sound muted; when false,
     * only the release point seeks.
     */
    private boolean instantSeeking = false;
    private NewBrightnessVolumeControlView touchActionView;
    private AudioManager audioManager;

    /**
     * Change the seekBar seek pattern
     *
     * @param seekWhenDragging true ,when drag seethBar the video will move, false,when is loosen finger, the video will move;
     */
    public void setInstantSeeking(boolean seekWhenDragging) {
        this.instantSeeking = seekWhenDragging;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stopping the progress loop keeps updateProgress from overwriting the thumb under the
            // finger, and removing LOADING_STATUS keeps the controls from collapsing mid-drag.
            isSeeking = true;
            handler.removeMessages(UPDATE_PERCENT);
            handler.removeMessages(LOADING_STATUS);
            if (instantSeeking)
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // The seek bar max is 1000, so progress is per-mille; for example duration 200000 and
            // progress 250 give 50000.
            long newposition = duration * progress / 1000;
            String time = TimeUtils.formatTime(newposition);
            if (instantSeeking)
                playerControl.seekTo(newposition);
            progressText.setText(time + " / " + TimeUtils.formatTime(duration));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // In instant mode the player already sits at the last dragged position, so only the
            // deferred mode seeks here.
            if (!instantSeeking)
                playerControl.seekTo(duration * bar.getProgress() / 1000);
            // A paused, seekable player is resumed after the seek through togglePlayPause, which
            // also swaps the play icon.
            if (playerControl.isSeekable() && !playerControl.isPlaying()) {
                togglePlayPause();
            }
            ActLogManager.countSeek();
            // The stream is unmuted whether or not it was muted at drag start.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isSeeking = false;
            // Restarts auto-collapse a little later than the usual 3000 and restarts the progress
            // loop that onStartTrackingTouch stopped.
            handler.sendEmptyMessageDelayed(LOADING_STATUS, 3600);
            handler.sendEmptyMessage(UPDATE_PERCENT);
        }
    };
    private float originalBrightness;
    private int originalVolume;
    private int maxVolume;

    /**
     * Wires every child view and listener; called once from init, after inflation.
     */
    private void bindViews(View root) {
        seekBar = root.findViewById(R.id.mediacontroller_seekbar);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // Both progress conversions in this class depend on this max of 1000.
            seekBar.setMax(1000);
        }
        touchActionView = root.findViewById(R.id.video_touch_action_view);
        titleText = findViewById(R.id.video_play_title);
        controlLayout = root.findViewById(R.id.seekBar);
        moreButton = root.findViewById(R.id.video_more_btn);
        shadowView = root.findViewById(R.id.shadow_view);
        // Controls start hidden; the first tap or toggle reveals them.
        controlLayout.setVisibility(View.GONE);
        closeClickListener = new CloseClickListener(false);
        screenButton = root.findViewById(R.id.screen_btn);
        progressText = root.findViewById(R.id.video_progress_text);
        backButton = root.findViewById(R.id.video_back_btn);
        // The button does nothing until a MediaControl is set; each tap flips isFullscreen, swaps
        // the icon and tells the host, and entering fullscreen also shows the back, title and more
        // views.
        screenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mediaControl != null) {
                    isFullscreen = !isFullscreen;
                    screenButton.setImageResource(
                            isFullscreen ? R.drawable.ic_video_halfscreen : R.drawable.ic_video_fullscreen);
                    mediaControl.onFullscreenChanged(isFullscreen);
                    if (isFullscreen) {
                        EventTracker.trackEvent("fullscreen_play");
                        //显示返回按钮
                        backButton.setVisibility(View.VISIBLE);
                        //视频标题
                        titleText.setVisibility(View.VISIBLE);
                        //显示更多按钮
                        moreButton.setVisibility(View.VISIBLE);
                        titleText.setPadding(DensityUtils.dp2px(50), DensityUtils.dp2px(10), DensityUtils.dp2px(50), DensityUtils.dp2px(10));
                        titleText.setMaxLines(1);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl != null) {
                    mediaControl.onBack();
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl != null) {
                    mediaControl.onMore();
                }
            }
        });
        //加载中界面
        progressBar = root.findViewById(R.id.progressBar);
        progressBar.setAlpha(0.8f);
        playButton = root.findViewById(R.id.iv_play_video_controller);
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    togglePlayPause();
                }
            });
            // Hidden until toggleControls shows the full control set.
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handler message codes; they live apart from the gesture-mode constants below, so sharing the
     * value 2 between UPDATE_PERCENT and VOLUME causes no clash.
     */
    private static final int FADE_OUT = 1;
    private static final int UPDATE_PERCENT = 2;
    /**
     * Gesture mode is chosen once per touch while it is UNDEFINE and reset to UNDEFINE when the
     * touch ends.
     */
    private int gestureMode = UNDEFINE;
    private static final int UNDEFINE = -1;
    private static final int VOLUME = 2;//音量
    private static final int LIGHT = 3;//屏幕亮度
    private static final int INSTANT = 0;//快进

    /**
     * Cancels any pending collapse or hide so the controls stay up; pausing schedules nothing, so
     * the controls stay until the user acts, while starting schedules a collapse after
     * DEFAULT_TIMEOUT.
     */
    private void togglePlayPause() {
        if (playerControl != null) {
            controllerShowing = true;
            handler.removeMessages(LOADING_STATUS);
            handler.removeMessages(FADE_OUT);
            if (playerControl.isPlaying()) {
                playerControl.pause();
                mediaControl.onPlayStateChanged(true, false);
                playButton.setImageResource(R.drawable.ic_control_play);
            } else {
                playerControl.start();
                mediaControl.onPlayStateChanged(false, false);
                handler.sendEmptyMessageDelayed(LOADING_STATUS, DEFAULT_TIMEOUT);
                playButton.setImageResource(R.drawable.ic_control_pause);
            }
        }
    }

    /**
     * Reached from LOADING_STATUS; hides every control and leaves only the thin progress bar,
     * which updateProgress keeps moving.
     */
    private void showLoadingState() {
        controlLayout.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);

    }

    /**
     * Default hide and collapse delay, in milliseconds, for the handler.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int LOADING_STATUS = 3;

    public void setTitle(String title) {
        if (titleText != null) {
            // A null titleText is skipped; the text goes through SpanUtils formatting before it is
            // shown.
            titleText.setText(SpanUtils.format(ApolloApplication.getContext(), title, -1,
                    DensityUtils.dp2px(20), false, -1));
        }
    }

    public void setMediaPlayer(PlayerControl player) {
        playerControl = player;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 schedules no FADE_OUT, so the controls stay until hidden some other way; any
     * other value replaces an earlier pending FADE_OUT.
     */
    public void show(int timeout) {
        if (!controllerShowing) {
            setVisibility(View.VISIBLE);
            if (isFullscreen) {
                setSeekBarAndCloseAlpha(1);
            } else {
                fadeControls(false, 300);
            }
            controllerShowing = true;
        }
        // Runs on every call, shown or not, so the time text is current straight away.
        handler.sendEmptyMessage(UPDATE_PERCENT);
        if (timeout != 0) {
            handler.removeMessages(FADE_OUT);
            handler.sendMessageDelayed(handler.obtainMessage(FADE_OUT), timeout);
        }

    }

    public void scheduleProgressUpdate() {
        handler.sendEmptyMessage(UPDATE_PERCENT);
    }

    private void fadeControls(boolean isOut, int duration) {
    }


    public void hide() {
        hide(300);
    }

    /**
     * Only acts when the controls count as showing, and clears controllerShowing at the end; in
     * fullscreen the control layout keeps full opacity.
     */
    public void hide(int duration) {
        if (controllerShowing) {
            try {
                if (isFullscreen) {
                    setSeekBarAndCloseAlpha(1);
                } else {
                    fadeControls(true, duration);
                }
            } catch (IllegalArgumentException ex) {
                Log.e("MediaController", "MediaController already removed");
            }
            controllerShowing = false;
        }
    }

    public void toggleIfUnlocked() {
        // While isLocked is set, taps do not change the controls.
        if (!isLocked) toggleControls();
    }

    /**
     * 更新播放进度及更多操作
     */
    private long updateProgress() {
        long position = 0;
        if (playerControl == null || isSeeking) {
            return 0;
        }

        position = playerControl.getCurrentPosition();
        long duration = playerControl.getDuration();
        if (seekBar != null) {
            // A duration of 0 or less leaves both bars where they are, which also avoids dividing
            // by zero; for example position 50000 of duration 200000 gives 250.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000 * position / duration;
                seekBar.setProgress((int) pos);
                progressBar.setProgress((int) pos);
            }
            int percent = playerControl.getBufferPercentage();
            // Buffer percent is 0 to 100, so multiplying by 10 puts it on the same 0 to 1000
            // scale; 45 percent becomes 450.
            seekBar.setSecondaryProgress(percent * 10);
            progressBar.setSecondaryProgress(percent * 10);
        }

        // The stored duration is read by the seek listener and the swipe-seek gesture to turn
        // per-mille and drag distance back into time.
        this.duration = duration;

        progressText.setText(TimeUtils.formatTime(position) + " / " + TimeUtils.formatTime(this.duration));
        if (mediaControl != null)
            mediaControl.onProgressUpdate(position, this.duration);
        return position;
    }

    /**
     * A playing player is paused through the normal toggle path; one still preparing is closed
     * through autoClose; otherwise only a log line is written.
     */
    public void pausePlayback() {
        if (playerControl == null) {
            Logger.log("video_media_controller", "mPlayer == null");
        } else if (playerControl.isPlaying()) {
            togglePlayPause();
            Logger.log("video_media_controller", "mPlayer.isPlaying()");
        } else if (playerControl.isPreparing()) {
            //准备中则直接关闭
            Logger.log("video_media_controller", "mPlayer.notPlaying() preparing");
            autoClose();
        } else {
            Logger.log("video_media_controller", "mPlayer.notPlaying() notpreparing");
        }
    }

    /**
     * Only a player that is not playing is toggled, which starts it; a playing one is left alone.
     */
    public void resumePlayback() {
        if (playerControl == null) {
            Logger.log("video_media_controller", "mPlayer == null");
        } else if (!playerControl.isPlaying()) {
            Logger.log("video_media_controller", "\u6ca1\u6709\u64ad\u653e\uff0c\u8c03\u7528onclick()");
            togglePlayPause();
        } else {
            Logger.log("video_media_controller",
                    "\u6b63\u5728\u64ad\u653e\uff0c\u65e0\u4efb\u4f55\u64cd\u4f5c");
        }
    }

    /**
     * Runs the close listener with a null view, marked as automatic; the listener never reads the
     * view, and nothing here clears the flag again.
     */
    public void autoClose() {
        if (playerControl != null) {
            closeClickListener.setCloseByAuto(true);
            closeClickListener.onClick(null);
        }
    }

    /**
     * The icon is reset even when nothing else changes; the return value tells the caller whether
     * a fullscreen exit actually happened.
     */
    public boolean exitFullscreen() {
        screenButton.setImageResource(R.drawable.ic_video_fullscreen);
        if (playerControl != null && isFullscreen) {
            //exit full screen.
            if (mediaControl != null)
                mediaControl.onFullscreenChanged(false);
            isFullscreen = false;
            if (showBackButton) {
                backButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(GONE);
            }
            moreButton.setVisibility(GONE);
            // Back in inline mode the title gets narrow padding and up to two lines, matching what
            // fullscreen set to wide padding and one line.
            titleText.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
            titleText.setMaxLines(2);
            // If the controls were hidden, they are brought back with full opacity and a FADE_OUT
            // is scheduled after DEFAULT_TIMEOUT.
            if (!controllerShowing) {
                fadeControls(true, 0);
                setSeekBarAndCloseAlpha(1);
                handler.removeMessages(FADE_OUT);
                handler.sendMessageDelayed(handler.obtainMessage(FADE_OUT), DEFAULT_TIMEOUT);
            }
            return true;
        }
        return false;
    }

    /**
     * Closes playback through the host; closeByAuto tells onAutoClose whether the close came from
     * code or from a user click.
     */
    class CloseClickListener implements View.OnClickListener {
        boolean closeByAuto;

        public CloseClickListener(boolean closeByAuto) {
            this.closeByAuto = closeByAuto;
        }

        public void setCloseByAuto(boolean closeByAuto) {
            this.closeByAuto = closeByAuto;
        }

        public void onClick(View v) {
            if (mediaControl != null) {
                mediaControl.onAutoClose(closeByAuto);
                // Clears every pending message, which stops the progress loop and any pending hide
                // or collapse; this only runs when a MediaControl is set, but isFullscreen is
                // cleared in either case.
                handler.removeCallbacksAndMessages(null);
            }
            isFullscreen = false;
        }
    }

    private void setSeekBarAndCloseAlpha(float alpha) {
        controlLayout.setAlpha(alpha);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the view also disables the seek bar, so it can no longer be dragged.
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    public void setMediaControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    /**
     * Removes every pending message so no hide, progress or collapse callback runs after the
     * player is gone.
     */
    public void release() {
        Logger.log("MediaController", "release");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stored for callers only; nothing in this class reads or sets it.
     */
    public PlayState getPlayState() {
        return playState;
    }

    public void setPlayState(PlayState playState) {
        this.playState = playState;
    }

    private int touchDownX;
    private int touchDownY;
    /**
     * Largest seek jump one horizontal swipe can make, reached when the drag covers a quarter of
     * the view width.
     */
    private static final int MAX_FORWARD_POSITION_MS = 60 * 1000;
    private long gestureStartPosition = 0;
    private int touchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean handled = false;
        if (isFullscreen) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    handled = true;
                    touchActionView.hideAllContent();
                    touchDownX = x;
                    touchDownY = y;
                    // Brightness and volume at touch-down are the base values for the relative
                    // changes made on move.
                    WindowManager.LayoutParams lp = AppUtils.getCurrentActivity().getWindow().getAttributes();
                    originalBrightness = lp.screenBrightness;
                    // A negative window brightness is replaced by 0 so relative changes start from
                    // a real value.
                    if (originalBrightness < 0) {
                        originalBrightness = 0.f;
                    }
                    originalVolume = VolumeUtils.getVolume(getContext());
                    maxVolume = VolumeUtils.getMaxVolume(getContext());
                    //在全屏模式时才处理滑动事件
                    if (playerControl != null) {
                        // If no player is set, the value left from the last gesture end is -1, and
                        // that blocks the seek gesture.
                        gestureStartPosition = playerControl.getCurrentPosition();
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    handled = true;
                    if (gestureMode == UNDEFINE) {
                        // Horizontal movement is tested first, so a diagonal drag becomes a seek;
                        // it needs a start position above 0. Otherwise the side of the screen
                        // touched decides volume on the left or brightness on the right, and a
                        // touch exactly at the middle picks neither.
                        if ((x - touchDownX > touchSlop
                                || touchDownX - x > touchSlop)
                                && gestureStartPosition > 0) {
                            // Setting isSeeking makes updateProgress return early and ends the
                            // progress loop, so ticks do not fight the gesture.
                            isSeeking = true;
                            gestureMode = INSTANT;
                        } else {
                            if (touchDownX < getWidth() / 2 && Math.abs(touchDownY - y) > touchSlop) {
                                gestureMode = VOLUME;
                                touchActionView.showAdjustProgress(0, 50, 100);
                            } else if (touchDownX > getWidth() / 2 && Math.abs(touchDownY - y) > touchSlop) {
                                gestureMode = LIGHT;
                            }
                        }
                    }

                    if (gestureMode == INSTANT) {
                        // A drag of a quarter of the width maps to one full step, clamped to
                        // -1..1; for example width 1920 makes the quarter 480, so a 240 drag gives
                        // 0.5 and a jump of 30000 from the start.
                        float change = (float) (x - touchDownX) / (getWidth() / 4);
                        change = Math.min(Math.max(-1, change), 1);
                        long targetPosition = gestureStartPosition + (long) (change * MAX_FORWARD_POSITION_MS);
                        // The result is clamped to 0..duration using the duration from the last
                        // updateProgress; until that has run, duration is 0 and every target
                        // clamps to 0.
                        targetPosition = Math.min(duration, Math.max(0, targetPosition));
                        touchActionView.showQuickAction(change > 0, TimeUtils.formatTime(targetPosition), TimeUtils.formatTime(duration));
                    } else if (gestureMode == VOLUME) {
                        // Upward movement is positive, and half the view height equals the full
                        // volume range; for example height 1080, a 270 upward drag, maxVolume 15
                        // and original volume 5 give 5 + 7 = 12, shown as 80 percent.
                        float change = (float) (touchDownY - y) / (getHeight() / 2);
                        int targetVolume = (int) (change * maxVolume) + originalVolume;
                        targetVolume = Math.max(0, targetVolume);
                        targetVolume = Math.min(targetVolume, maxVolume);
                        VolumeUtils.setVolume(getContext(), targetVolume);
                        touchActionView.showAdjustProgress(0, ((targetVolume * 100 / maxVolume)), 100);
                    } else if (gestureMode == LIGHT) {
                        float change = (float) (touchDownY - y) / (getHeight() / 2);
                        // Same half-height scale, but added straight to the 0..1 window brightness
                        // and kept within 0.1..1.
                        float targetBrightness = originalBrightness + change;
                        targetBrightness = Math.max(0.1f, targetBrightness);
                        targetBrightness = Math.min(1, targetBrightness);

                        WindowManager.LayoutParams lp = AppUtils.getCurrentActivity().getWindow().getAttributes();
                        lp.screenBrightness = targetBrightness;
                        // The value is also stored on BaseApplication and written back to the
                        // current activity window.
                        BaseApplication.screenBrightness = targetBrightness;
                        AppUtils.getCurrentActivity().getWindow().setAttributes(lp);
                        touchActionView.showAdjustProgress(1, ((int) (targetBrightness * 100)), 100);
                    }
                }
                break;
                default:
                    handled = true;
                    // A release without any gesture counts as a tap.
                    if (gestureMode == UNDEFINE && event.getAction() == MotionEvent.ACTION_UP) {
                        toggleControls();
                        handled = false;
                        break;
                    }
                    // The seek is only sent to the player on release, using the same math as the
                    // move preview.
                    if (gestureMode == INSTANT && event.getAction() == MotionEvent.ACTION_UP) {
                        float change = (float) (x - touchDownX) / (getWidth() / 4);
                        change = Math.min(Math.max(-1, change), 1);
                        long targetPosition = gestureStartPosition + (long) (change * MAX_FORWARD_POSITION_MS);
                        targetPosition = Math.min(duration, Math.max(0, targetPosition));
                        touchActionView.showQuickAction(change > 0, TimeUtils.formatTime(targetPosition), TimeUtils.formatTime(duration));
                        playerControl.seekTo(targetPosition);
                        isSeeking = false;
                        handler.sendEmptyMessageDelayed(UPDATE_PERCENT, 10);
                    }
                    // Any end of a touch resets the gesture state and overlay, including a cancel
                    // that did not seek; -1 also blocks swipe seeking until the next touch-down
                    // reads the position again.
                    gestureStartPosition = -1;
                    isSeeking = false;
                    gestureMode = UNDEFINE;
                    touchActionView.hideAllOverlay();
                    break;
            }
        } else {     //非全屏
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Flips between the full control set and the collapsed thin progress bar; it first removes a
     * pending LOADING_STATUS so an earlier timer cannot collapse the newly shown controls early.
     */
    private void toggleControls() {
        handler.removeMessages(LOADING_STATUS);
        if (controlLayout.getVisibility() == View.VISIBLE) {
            controlLayout.setVisibility(GONE);
            playButton.setVisibility(GONE);
            shadowView.setVisibility(GONE);
            progressBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(GONE);
            progressText.setVisibility(GONE);
            backButton.setVisibility(GONE);
            moreButton.setVisibility(GONE);
        } else {
            controllerShowing = true;
            controlLayout.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(GONE);
            // Order matters: the fullscreen and landscape-only blocks below run last and force the
            // title and back button visible.
            if (!showBackButton) { //仅在不显示返回按钮时,才显示标题文本.
                titleText.setVisibility(View.VISIBLE);
            }
            if (showBackButton) {
                backButton.setVisibility(View.VISIBLE);

            }
            if (isFullscreen) {
                moreButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }

            if (isLandscapeOnly) {
                titleText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                titleText.setPadding(DensityUtils.dp2px(50), DensityUtils.dp2px(10), DensityUtils.dp2px(50), DensityUtils.dp2px(10));
            }
            progressText.setVisibility(View.VISIBLE);
            // The shown controls collapse again after DEFAULT_TIMEOUT unless a drag or toggle
            // removes this message first.
            handler.sendEmptyMessageDelayed(LOADING_STATUS, DEFAULT_TIMEOUT);
        }
    }
}
