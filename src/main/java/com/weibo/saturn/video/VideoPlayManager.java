/*
 * Runs one shared inline video player: it puts a player view in a list card's container, moves it
 * into the activity's content root for fullscreen and back, and can hand it to another container.
 * play() ends any earlier session and adds a loading view. It then either asks the user before
 * using mobile data or calls resolveAndPlay, which uses the stored URL at once or first fetches a
 * fresh one on a background task; both paths end in startPlayer, which builds the
 * VideoListItemDisplayer and registers this object as its listener. Player callbacks drive the
 * loading view and add watched time into startTime/playDuration, which is written to ActLogManager
 * on pause, close, error or completion. onModeChanged is the full teardown of the shared state,
 * and activityKey ties playback to the activity that started it so the static lifecycle helpers
 * act only on that activity.
 */
package com.weibo.saturn.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrenor.saturn.settings.common.MineSettings;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.NetworkUtils;
import com.weibo.saturn.core.util.ScreenUtils;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.util.DoubleClickGuard;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.video.display.VideoListItemDisplayer;
import com.weibo.saturn.video.listener.VideoCardListener;
import com.weibo.saturn.video.listener.VideoStateListener;
import com.weibo.saturn.video.mediaplayer.MediaControllerView;
import com.weibo.saturn.video.mediaplayer.MediaPlayerWrapper;
import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.video.tracking.ActLogManager;
import com.weibo.saturn.video.url.MediaUrlUtils;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayManager implements MediaControllerView.MediaControl, MediaControllerView.OnModeChangeListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * player, container and timing state.
     */
    private static VideoPlayManager instance;
    public VideoListItemDisplayer player;
    private FrameLayout container;
    private VideoCardListener cardListener;
    private VideoLoadingView loadingView;
    private FrameLayout contentFrame;
    private View overlayView;
    /**
     * One MATCH_PARENT params object reused for every addView of the player and the loading view.
     */
    private FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private Activity activity;
    /**
     * Application context used to build the loading view and the displayer.
     */
    private Context context = AppUtils.getContext();
    private VideoStateListener listController;
    private PlayType playType;
    private boolean fullScreenFlag;
    private boolean idleState = false;
    public boolean playFlag = false;
    public MediaDataObject mediaData;
    public boolean finished;
    /**
     * Simple class name followed by the identity hash of the activity that owns playback, e.g.
     * "MainActivity" and 12345 give "MainActivity12345"; empty until startPlayer or
     * attachToContainer sets it, and compared in isSameActivity.
     */
    public String activityKey = "";
    /**
     * Wall-clock millis when the current stretch of playback began, or -1 when no stretch is
     * running (0 before the first one); each stop adds now - startTime to playDuration and sets
     * -1, so the startTime > 0 guards stop a stretch from being counted twice.
     */
    private long startTime;
    /**
     * Milliseconds watched across stretches, e.g. 4000 ms, then buffering, then 2500 ms gives
     * 6500; written as value_play_duration and reset to 0 whenever it is logged.
     */
    private int playDuration;
    private Handler handler = new Handler();
    /**
     * Pending URL-refresh task; startPlayer clears it, and pause or close cancel it when no player
     * exists yet.
     */
    private VideoSsigUrlTask ssigTask;
    private boolean onlyLand = false;

    private boolean showBack = false;

    public boolean isOnlyLand() {
        return onlyLand;
    }

    public boolean isShowBack() {
        return showBack;
    }

    /**
     * AUTO starts muted and makes the loading view's error state clickable in auto mode; NORMAL
     * shows the controller once prepared and sets fullScreenFlag; GIF is only passed on to the
     * displayer.
     */
    public enum PlayType {
        NORMAL,
        AUTO,
        GIF;
    }

    private VideoPlayManager() {
    }

    public static VideoPlayManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayManager();
        }
        return instance;
    }

    public boolean isPlayerFullScreen() {
        // Reads the displayer's expanded flag; false when no player exists.
        return player != null ? player.expanded : false;
    }

    /**
     * Starts a new session in a card container. A second call inside DoubleClickGuard's window
     * returns at once, and the loading view's retry and continue callbacks keep the stopAuto and
     * playType given to this call.
     */
    public void play(MediaDataObject mediaDataObject, FrameLayout containerOfVideoCard, VideoCardListener videoCardListener, boolean stopAuto, PlayType playType, VideoStateListener videoListController, boolean onlyLand, boolean showback) {
        if (DoubleClickGuard.isDoubleClick(null)) {
            return;
        }
        this.onlyLand = onlyLand;
        this.showBack = showback;
        // A non-null cardListener means an earlier session is still attached, so it is closed and
        // torn down before the new container and listener are stored.
        if (this.cardListener != null) {
            close();
            onModeChanged(false);
        }
        setPlayType(playType);
        this.cardListener = videoCardListener;
        this.container = containerOfVideoCard;
        this.mediaData = mediaDataObject;
        this.activity = AppUtils.getCurrentActivity();
        this.listController = videoListController;
        // A new loading view for each session; it is added to the card container now, and
        // startPlayer later puts the player underneath it.
        this.loadingView = new VideoLoadingView(this.context);
        this.loadingView.setLoadingListener(new VideoLoadingView.LoadingListener() {
            @Override
            public void onRetryClick() {
                // Retry resolves the URL again, so an expired URL starts another refresh task.
                resolveAndPlay(VideoPlayManager.this.mediaData, VideoPlayManager.this.cardListener, stopAuto, playType);
                if (VideoPlayManager.this.loadingView != null) {
                    VideoPlayManager.this.loadingView.showLoading();
                }
            }

            @Override
            public void onContinueClick() {
                restartPlay(stopAuto, playType);
                if (VideoPlayManager.this.loadingView != null) {
                    VideoPlayManager.this.loadingView.showLoading();
                }
            }
        });
        if (containerOfVideoCard != null) {
            this.container.addView(loadingView, fullLayoutParams);
        }
        MineSettings mineSettings = ApolloApplication.getSysCore().getAppService(MineSettings.class);
        // With the mobile-play setting on and no Wi-Fi, playback waits on the user: the view shows
        // a data-use notice, with the formatted size when size > 0, and restartPlay runs only from
        // onContinueClick.
        if (mineSettings.isMobliePlay() && !NetworkUtils.isWifiConnected(ApolloApplication.getContext())) {
            String tip = "点击播放，将消耗你的移动流量播放";
            if (mediaDataObject.size > 0) {
                tip = "当前为移动网络，继续播放将消耗 " + AppUtils.formatSize(mediaDataObject.size) + " 流量";
            }
            this.loadingView.showVideoSize(tip);
        } else {
            restartPlay(stopAuto, playType);
        }
    }

    /**
     * Shows the spinner, makes errors clickable for AUTO sessions, then resolves the URL and
     * starts the player.
     */
    private void restartPlay(boolean stopAuto, PlayType playType) {
        this.loadingView.showLoading();
        if (playType == PlayType.AUTO) {
            loadingView.setErrorClickable(PlayType.AUTO);
        }
        resolveAndPlay(mediaData, cardListener, stopAuto, playType);
    }

    public boolean isPlayerPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * If MediaUrlUtils reports the playable URL as expired, a VideoSsigUrlTask fetches a
     * replacement on the thread pool and its result handler calls startPlayer; otherwise the URL
     * goes into currentUrl and the player starts at once.
     */
    private void resolveAndPlay(MediaDataObject data, VideoCardListener cardListener, boolean stopAuto, PlayType playType) {
        String playableUrl = MediaUrlUtils.getPlayableUrl(data);
        if (MediaUrlUtils.isVideoExpired(playableUrl)) {
            Logger.debug("video_play_manager", "url过期了");
            ssigTask = new VideoSsigUrlTask(data, playableUrl, stopAuto, playType, cardListener);
            ThreadPoolManager.getInstance().execute(ssigTask);
        } else {
            Logger.debug("video_play_manager", "url没有过期");
            data.currentUrl = playableUrl;
            startPlayer(data, stopAuto, playType, cardListener);
        }
    }

    /**
     * Only NORMAL sets fullScreenFlag; other types leave the flag as it was, and onModeChanged
     * clears it.
     */
    private void setPlayType(PlayType playType) {
        this.playType = playType;
        if (this.playType == PlayType.NORMAL) {
            fullScreenFlag = true;
        }
    }

    /**
     * Builds a fresh displayer for the data and makes this manager its control, completion,
     * controller, info and error listener, so the callbacks below see every state change.
     * activityKey is taken from the current activity so lifecycle helpers can match it later.
     */
    private void startPlayer(MediaDataObject data, boolean stopAuto, final PlayType playType, VideoCardListener cardListener) {
        ssigTask = null;
        Activity activity = AppUtils.getCurrentActivity();
        if (activity != null) {
            activityKey = activity.getClass().getSimpleName() + activity.hashCode();
        }
        this.player = new VideoListItemDisplayer(this.context, data, stopAuto, playType, cardListener);
        this.player.setControlListener(this);
        this.player.setCompletionListener(this);
        this.player.setControllerCallback(this);
        this.player.setInfoListener(this);
        this.player.setErrorListener(this);
        // Called once the media is ready: the spinner goes away, then AUTO sessions are muted to
        // volume 0 while other types show the controller; the playType used is the one captured by
        // this call.
        this.player.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                Logger.debug("video_play_manager", "onPrepared");
                if (VideoPlayManager.this.loadingView != null) {
                    VideoPlayManager.this.loadingView.hide();
                }
                if (VideoPlayManager.this.player != null) {
                    if (playType == PlayType.AUTO) {
                        VideoPlayManager.this.player.getMediaPlayer().setVolume(0.0f);
                    } else {
                        VideoPlayManager.this.player.showController();
                    }
                }
            }
        });
        // With more than one child in the container, children other than the loading view are
        // removed before the new player view goes in.
        if (container != null) {
            int widgetCount = container.getChildCount();
            if (widgetCount > 1) {
                for (int i = 0; i < widgetCount; i++) {
                    View view = container.getChildAt(i);
                    if ((view != loadingView) && (view != null)) {
                        container.removeViewAt(i);
                    }
                }
            }
            // Inserted at index 0 so the loading view added in play() stays drawn above the video.
            container.addView(this.player.getContainer(), 0, fullLayoutParams);
            container.setVisibility(View.VISIBLE);
        }
    }

    public ViewGroup getVideoContainer() {
        // Null while fullscreen, because the player view then sits in the activity's content frame
        // rather than the card.
        return isPlayerFullScreen() ? null : container;
    }

    /**
     * Full teardown, in this order: tell the card, reset and drop the loading view, empty the
     * container, release the player, report GONE to the list controller, then reset the activity
     * to portrait and clear the session flags and data. remainContainer true keeps the container
     * reference and card listener for reuse.
     */
    @Override
    public void onModeChanged(boolean remainContainer) {
        if (this.cardListener != null) {
            this.cardListener.onPlayerReleased();
        }
        if (loadingView != null) {
            loadingView.reset();
            loadingView = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
        if (player != null) {
            player.onRelease();
            player = null;
        }
        if (listController != null) {
            listController.onPlayModeChanged(View.GONE);
            listController = null;
        }
        loadingView = null;
        if (!remainContainer) {
            clearContainer();
        }
        contentFrame = null;
        playFlag = false;
        mediaData = null;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity = null;
        }
        finished = false;
        fullScreenFlag = false;
    }

    /**
     * Drops the container and tells the card listener once before dropping it too.
     */
    public void clearContainer() {
        container = null;
        if (this.cardListener != null) {
            this.cardListener.onContainerCleared();
            this.cardListener = null;
        }
    }

    /**
     * On natural end: leave fullscreen first, close the running timing stretch, log the media
     * length and the watched time, finish the log entry, release the player and tell the card that
     * playback completed.
     */
    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        Logger.debug("video_play_manager", "onCompletion in videoplaymanager");
        if (player != null) {
            if (player.expanded) {
                exitFullscreen();
                player.expanded = false;
            }
            if (startTime > 0) {
                long t = System.currentTimeMillis() - startTime;
                playDuration += t;
                startTime = -1;
            }
            if (player != null) {
                ActLogManager.addLog("playduration", String.valueOf(player.getDuration()));
                ActLogManager.addLog("value_play_duration", String.valueOf(playDuration));
                ActLogManager.finishLog();
                playDuration = 0;
            }
            player.release(true, true);
            if (cardListener != null) {
                cardListener.onPlayComplete(true);
            }
        }
    }

    /**
     * Keyed by currentUrl, so each URL reports the 70% mark and the 3 s mark at most once while
     * these maps hold its entry.
     */
    private HashMap<String, Boolean> nearlyFinishedReported = new HashMap<>();
    private HashMap<String, Boolean> threeSecondsReported = new HashMap<>();

    /**
     * Fires two one-off milestones per URL. For duration 10000 ms the 70% threshold is 7000, so
     * the first update at 7100 calls onNearlyFinished; any update at or past 3000 ms calls
     * onPlayedThreeSeconds.
     */
    @Override
    public void onProgressUpdate(long current, long duration) {
        if (null != mediaData && current >= duration * 0.7f) {
            String url = mediaData.currentUrl;
            // A missing key counts as not yet reported.
            if (nearlyFinishedReported.containsKey(url) ? !nearlyFinishedReported.get(url) : true) {
                nearlyFinishedReported.put(url, true);
                cardListener.onNearlyFinished();
            }
        }
        if (null != mediaData && current >= 3000) {
            String url = mediaData.currentUrl;
            boolean reported = threeSecondsReported.containsKey(url) ? threeSecondsReported.get(url) : false;
            if (!reported) {
                threeSecondsReported.put(url, true);
                cardListener.onPlayedThreeSeconds();
            }
        }
    }

    /**
     * Moves the player between the card and the activity's content frame. Entering hides the
     * activity's own layout, adds the player and the loading view over it on black, and turns
     * landscape for wide videos or when the full-play-landscape setting is on. Leaving reverses
     * this, back to white and portrait.
     */
    @Override
    public void onFullscreenChanged(boolean isExpand) {
        Logger.debug("video_play_manager", "onPageTurn");
        if (activity == null) {
            return;
        }
        // The content frame is looked up once and cached until onModeChanged or attachToContainer
        // resets it.
        if (contentFrame == null) {
            contentFrame = activity.findViewById(android.R.id.content);
        }
        if (contentFrame == null || container == null || player == null) {
            return;
        }
        // Paused with a cover frame before the view is reparented; setNeedReplay(true) below lets
        // the displayer restart after the move.
        player.pauseWithCover();
        if (isExpand) {
            setFullScreen(true);
            container.removeAllViews();
            player.setNeedReplay(true);
            player.setTouchEnabled(isExpand);
            contentFrame.addView(player.getContainer(), fullLayoutParams);
            contentFrame.setBackgroundColor(Color.BLACK);
            if (loadingView != null) {
                contentFrame.addView(loadingView, fullLayoutParams);
            }
            MineSettings mSettings = ApolloApplication.getSysCore().getAppService(MineSettings.class);
            // E.g. a 1920x1080 video is wider than tall, so it goes landscape; a 720x1280 one
            // stays as is unless the setting forces landscape.
            if ((player.getVideoHeight() < player.getVideoWidth()) || mSettings.isFullPlayLand()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (player != null) {
            if (cardListener != null) {
                cardListener.onExitFullScreen();
            }
            setFullScreen(false);
            contentFrame.setBackgroundColor(Color.WHITE);
            contentFrame.removeView(player.getContainer());
            contentFrame.removeView(loadingView);
            player.setNeedReplay(true);
            player.setTouchEnabled(isExpand);
            container.addView(player.getContainer(), fullLayoutParams);
            if (loadingView != null) {
                container.addView(loadingView, fullLayoutParams);
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeOverlay();
            if (listController != null) {
                listController.onExpandChanged(false);
            }
        }
    }

    /**
     * Returns true only when an overlay was present and was removed from the content frame.
     */
    private boolean removeOverlay() {
        if (overlayView != null && contentFrame != null) {
            contentFrame.removeView(overlayView);
            overlayView = null;
            return true;
        }
        return false;
    }

    /**
     * Hides or shows the first child of android.R.id.content, which is the activity's own layout
     * while the player view is added after it, and has ScreenUtils switch the window's fullscreen
     * mode to match.
     */
    private void setFullScreen(boolean fullScreen) {
        if (activity != null) {
            if (fullScreen) {
                ViewGroup root = activity.findViewById(android.R.id.content);
                View view = root.getChildAt(0);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                ViewGroup root = activity.findViewById(android.R.id.content);
                View view = root.getChildAt(0);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            ScreenUtils.setFullScreen(activity, fullScreen);
        }
    }

    @Override
    public void onBack() {
        if (cardListener != null) {
            cardListener.onBack();
        }
    }

    @Override
    public void onMore() {
        if (cardListener != null) {
            cardListener.onMore();
        }
    }

    /**
     * Leaves fullscreen before closing so the player view is back in the card when it closes.
     */
    @Override
    public void onAutoClose(boolean closeByAuto) {
        Logger.debug("video_play_manager", "onClose");
        if (player != null) {
            if (player.expanded) {
                exitFullscreen();
                player.expanded = false;
            }
            player.close(closeByAuto);
        }
    }

    /**
     * Set by pause() only while the video is actually playing; resume(true) restarts the player
     * only when this is true, so an automatic resume does not restart a video the user paused by
     * hand.
     */
    private boolean autoStop = false;

    @Override
    public void onPlayStateChanged(boolean pause, boolean autoStop) {
        Logger.debug("video_play_manager", "onPause");
        if (!pause) {
            this.autoStop = false;
        }
        if (pause && startTime > 0) {
            long t = System.currentTimeMillis() - startTime;
            playDuration += t;
            startTime = -1;
        }
    }

    public void resetAutoStop() {
        this.autoStop = false;
    }

    /**
     * Maps player info codes to the loading view and the timer: buffering start shows the spinner
     * and stops timing, buffering end and the rendering start (code 3) restart timing and hide it,
     * and rendering start also logs the duration. Nothing happens without a loading view, and
     * false is returned in every case.
     */
    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
        Logger.debug("video_play_manager", "arg0:" + what);
        if (loadingView != null) {
            switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                loadingView.showLoading();
                if (startTime > 0) {
                    long t = System.currentTimeMillis() - startTime;
                    playDuration += t;
                    startTime = -1;
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                startTime = System.currentTimeMillis();
                loadingView.hide();
                break;
            case 3:
                ActLogManager.addLog("duration", String.valueOf(mediaPlayer.getDuration()));
                Logger.debug("video_play_manager", "MEDIA_INFO_VIDEO_RENDERING_START");
                startTime = System.currentTimeMillis();

                loadingView.hide();
                break;

            // Only restarts the timing stretch; the loading view is left as it is.
            case 704:
                startTime = System.currentTimeMillis(); // 重新播放计时
                Log.v("video_info", "重新播放开始");
                break;

            default:
                break;
            }
            return false;
        }
        return false;
    }

    /**
     * Ends playback on a player error: leaves fullscreen, writes watched time and current
     * position, shows the error state so retry is possible, returns to portrait, lets the screen
     * sleep, and takes the player view out of the card while keeping the loading view. Returning
     * true marks the error handled.
     */
    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra, String message) {
        exitFullscreen();
        if (startTime > 0) {
            long t = System.currentTimeMillis() - startTime;
            playDuration += t;
            startTime = -1;
        }
        ActLogManager.addLog("value_play_duration", String.valueOf(playDuration));
        playDuration = 0;
        ActLogManager.addLog("playduration", String.valueOf(player.getCurrentPosition()));
        ActLogManager.finishLog();
        if (loadingView != null) {
            loadingView.showError();

        }
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Logger.debug("video_play_manager", "onError in videoplaymanager");
        ScreenUtils.setKeepScreenOn(AppUtils.getCurrentActivity(), false);
        if ((container != null) && (player != null)) {
            container.removeView(player.getContainer());
        }
        return true;
    }

    /**
     * autoStop true also writes and resets the watching log. With no player yet but a session
     * still pending, such as a refresh task or the mobile-data prompt, the task is cancelled and
     * the session torn down instead of paused.
     */
    public void pause(boolean autoStop) {
        if (player != null) {
            if (player.isPlaying()) {
                this.autoStop = autoStop;
            }
        }
        if (autoStop) {
            if (player != null) {
                if (startTime > 0) { // 播放开始
                    long t = System.currentTimeMillis() - startTime;
                    playDuration += t;
                    startTime = -1;
                }
                ActLogManager.addLog("value_play_duration", String.valueOf(playDuration));
                ActLogManager.addLog("playduration", String.valueOf(player.getCurrentPosition()));
                ActLogManager.finishLog();
                playDuration = 0;
            }
        }
        Logger.debug("video_play_manager", "pause in videoplaymanager");
        if (player != null) {
            player.pause();
        } else if (mediaData != null) {
            if (ssigTask != null) {
                ssigTask.cancel(false);
            }
            onModeChanged(false);
            Logger.debug("video_play_manager", "pause() 中停止 逻辑");
        }
    }

    /**
     * An automatic resume opens a new log entry from the current position and duration; the player
     * itself resumes on a manual call or when the pause was automatic.
     */
    public void resume(boolean auto) {
        if (auto) {
            if (mediaData != null && player != null) {
                ActLogManager.startLog(mediaData);
                ActLogManager.addLog("startplay_time", String.valueOf(player.getCurrentPosition()));
                ActLogManager.addLog("duration", String.valueOf(player.getDuration()));
            }
        }
        if (!auto || autoStop) {
            if (player != null) {
                player.resume();
            }
        }
    }

    /**
     * Closes the running timing stretch and logs time and position, then releases and closes the
     * player and drops it and the card listener. Without a player, a pending session is cancelled
     * and torn down as in pause.
     */
    public void close() {
        if (player != null) {
            if (startTime > 0) { // 播放开始
                long t = System.currentTimeMillis() - startTime;
                playDuration += t;
                startTime = -1;
            }
            ActLogManager.addLog("value_play_duration", String.valueOf(playDuration));
            ActLogManager.addLog("playduration", String.valueOf(player.getCurrentPosition()));
            playDuration = 0;
            player.release();
            player.close(true);
            cardListener = null;
            player = null;
        } else if (mediaData != null) {
            if (ssigTask != null) {
                ssigTask.cancel(false);
            }
            onModeChanged(false);
            Logger.debug("video_play_manager", "close() 中停止 逻辑");
        }
    }

    public boolean exitFullscreen() {
        return player != null ? player.exitFullscreen() : false;
    }

    public void setInBackground() {
        if (player != null) {
            player.setInBackground();
        }
    }

    /**
     * Asks the underlying media player wrapper; false when there is no player or wrapper.
     */
    public boolean isMediaPlaying() {
        if (player != null) {
            MediaPlayerWrapper mediaPlayer = player.getMediaPlayer();
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        }
        return false;
    }

    /**
     * Acts only while media is actually playing and only if the given activity is the one whose
     * key was recorded.
     */
    public static void closeIfSameActivity(Activity activity) {
        if (getInstance().isMediaPlaying()) {
            if (isSameActivity(activity)) {
                getInstance().close();
                Logger.debug("lifecycle_activity", "close() video key 相同");
            } else {
                Logger.debug("lifecycle_activity", "close() video key 不相同");
            }
        }
    }

    public static void backgroundIfSameActivity(Activity activity) {
        if (getInstance().isMediaPlaying()) {
            if (isSameActivity(activity)) {
                getInstance().setInBackground();
                Logger.debug("lifecycle_activity", "setInBackground() video key 相同");
            } else {
                Logger.debug("lifecycle_activity", "setInBackground() video key 不相同");
            }
        }
    }

    /**
     * Builds the key the same way as startPlayer and attachToContainer; a null activity never
     * matches.
     */
    public static boolean isSameActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        String activityKey = activity.getClass().getSimpleName() + activity.hashCode();
        return TextUtils.equals(activityKey, getInstance().activityKey);
    }

    /**
     * Empty string when no media data is held.
     */
    public String getMediaObjectId() {
        return mediaData != null ? VideoPlayManager.getInstance().mediaData.objectId : "";
    }

    /**
     * Keeps the session's data, expired URL, play type and listener from creation time, so the
     * later startPlayer uses them even if the manager's fields have changed since.
     */
    public class VideoSsigUrlTask extends ExtendedAsyncTask<Void, Void, String> {
        private MediaDataObject mediaData;
        private String expiredUrl;
        private boolean stopAuto;
        private PlayType playType;
        private VideoCardListener cardListener;

        /**
         * Sends a GET with the storage type (when non-empty) and the expired URL. Returns null
         * when there is no data or anything throws, an empty string when result is non-zero or
         * result_data is absent, and otherwise ssig_url.
         */
        protected String fetchSsigUrl(Void... args) {
            String ssigUrl = null;
            if (mediaData != null) {
                Logger.debug("video_play_manager", "GetVideoSsigUrlTask--->doInBackground---> mediaId = " + mediaData.objectId + ", storageType = " + mediaData.storageType + ", url = " + expiredUrl);
                RequestExecutor executor = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
                RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
                builder.setUrl("https://api.socialmobile.example/2/!/statuses/get_ssig_url");
                if (!TextUtils.isEmpty(mediaData.storageType)) {
                    builder.addQueryParam("type", mediaData.storageType);
                }
                try {
                    builder.addQueryParam("url", expiredUrl);
                } catch (Exception ignored) {

                }
                builder.setRequestType(IRequestParam.RequestType.GET);
                builder.setGlobalUrl(false);
                try {
                    Response response = executor.executeRaw(builder.build());
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    ssigUrl = "";
                    // A result of 0 marks success.
                    boolean success = jsonObject.getInt("result") == 0;
                    if (success) {
                        JSONObject resultObj = jsonObject.optJSONObject("result_data");
                        if (resultObj != null) {
                            ssigUrl = resultObj.optString("ssig_url");
                        }
                    }
                } catch (Throwable t) {
                    ssigUrl = null;
                    t.printStackTrace();
                }
            }
            return ssigUrl;
        }

        /**
         * A non-empty URL replaces the expired one inside the media data and becomes currentUrl;
         * on null or empty the player still starts, with currentUrl left as it was.
         */
        protected void onUrlFetched(String ssigUrl) {
            Logger.debug("video_play_manager", "GetVideoSsigUrlTask--->result--->" + ssigUrl);
            if (!TextUtils.isEmpty(ssigUrl)) {
                MediaUrlUtils.replaceExpiredUrl(mediaData, expiredUrl, ssigUrl);
                mediaData.currentUrl = ssigUrl;
            }
            startPlayer(mediaData, stopAuto, playType, cardListener);
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchSsigUrl(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onUrlFetched(result);
        }

        public VideoSsigUrlTask(MediaDataObject mediaData, String expiredUrl, boolean stopAuto, PlayType playType, VideoCardListener cardListener) {
            this.mediaData = mediaData;
            this.expiredUrl = expiredUrl;
            this.stopAuto = stopAuto;
            this.playType = playType;
            this.cardListener = cardListener;
        }
    }


    /**
     * Moves the running player into smallContainer of the given activity. The same container only
     * resumes; a different one, with a player present, gets a cover capture, a new play type and
     * listener if needed, the player view moved over, and the activity, key, screen-on state and
     * listeners taken over. A null container, activity or listener logs a warning and does
     * nothing.
     */
    public void attachToContainer(final ViewGroup smallContainer, Activity activity, VideoCardListener videoCardListener, PlayType playType, VideoStateListener videoListController, String uiCode, boolean onlyLand, boolean showback) {
        if (smallContainer == null || activity == null || videoCardListener == null) {
            Logger.warn("video_play_manager", "smallContainer == null:" + (smallContainer == null) + "|activity == null:" + (activity == null) + "|videoCardListener:" + (videoCardListener == null));
            return;
        }
        boolean same = smallContainer == this.container;

        this.onlyLand = onlyLand;
        this.showBack = showback;

        if (same) {
            resume(false);
        } else if (player != null) {
            // 截取屏幕
            player.captureCover();
            // The displayer, its card listener and the loading view's error mode are updated only
            // when the play type changes.
            if (this.playType != playType) {
                player.setPlayType(playType);
                player.setCardListener(videoCardListener);
                loadingView.setErrorClickable(playType);
            }
            setPlayType(playType);
            if (player != null) {
                player.setNeedReplay(true);
                player.setContinuePlay(true);
                // The loading view is taken out of its parent here and is not added to the new
                // container.
                ViewGroup parent = (ViewGroup) loadingView.getParent();
                if (parent != null) {
                    parent.removeView(loadingView);
                }
                player.onCleared();
                View v = player.getContainer();
                ViewGroup parentView = (ViewGroup) v.getParent();
                parentView.removeView(v);
                smallContainer.addView(v);
                // The previous card hears onDetached only when it had a container different from
                // the new one.
                if (this.cardListener != null && container != null && container != smallContainer) {
                    this.cardListener.onDetached();
                }

                this.container = (FrameLayout) smallContainer;

                if (this.activity != null) {
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Keep-screen-on moves from the previous activity to the new one, and the previous
                // activity is first reset to portrait.
                ScreenUtils.setKeepScreenOn(this.activity, false);
                this.activity = activity;
                ScreenUtils.setKeepScreenOn(activity, true);
                activityKey = activity.getClass().getSimpleName() + activity.hashCode();
                this.cardListener = videoCardListener;
                this.listController = videoListController;

                contentFrame = activity.findViewById(android.R.id.content);
            }
        }
    }

}
