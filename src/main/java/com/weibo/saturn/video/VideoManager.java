/*
 * Provides one shared video manager that lazily builds a single media player wrapper, registers
 * itself as every listener on it, and forwards each player event to one replaceable listener.
 * Callers get the manager from getInstance, set a listener with setListener, and then obtain the
 * player through getMediaPlayer. The player and the listener are shared by every caller. release
 * drops the listener before releasing the player. A VideoConfig is kept alongside and is never
 * left null.
 */
package com.weibo.saturn.video;

import android.content.Context;

import com.weibo.saturn.video.listener.VideoPlayerListener;
import com.weibo.saturn.video.mediaplayer.MediaPlayerWrapper;
import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.video.model.VideoConfig;

import java.util.HashMap;
import java.util.HashSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoManager implements VideoPlayerListener {

    private static VideoManager instance;

    private static String TAG = "WBVideoManager";
    private MediaPlayerWrapper mediaPlayer = null;
    private MediaDataObject currentMedia;
    private VideoPlayerListener listener;

    private HashMap<String, Integer> urlIndexMap = new HashMap<>();
    private HashSet<String> urlSet = new HashSet<>();

    private int maxRetries = 3;

    private int state = 1;
    private int maxCount = 3;

    public String testMessage = "test...\ntest test...\ntest test test...";

    private VideoConfig config;


    /**
     * The constructor is private, so getInstance is the only way to get an instance. Here config
     * is always null, so a default VideoConfig is created.
     */
    private VideoManager() {
        if (config == null) {
            config = new VideoConfig();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra, String message) {
        if (listener != null) {
            listener.onError(iMediaPlayer, what, extra, message);
        }
        // Reports the error as handled whether or not a listener exists. The forwarded listener's
        // own return value is ignored.
        return true;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (listener != null) {
            listener.onVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);
        }
    }


    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * The context is used only when the wrapper is first created, and later calls ignore it. Only
     * its application context is kept, so the shared player does not hold a shorter-lived context.
     */
    public MediaPlayerWrapper getMediaPlayer(Context context) {

        if (mediaPlayer == null) {
            synchronized (VideoManager.class) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayerWrapper(context.getApplicationContext());
                    // give mediaPlayer a default listener.
                    attachListeners();
                }
            }
        }

        return mediaPlayer;
    }

    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * release mediaplayer
     */
    public void release() {
        // The listener is cleared first, so any callback after this point is dropped. The field
        // still holds the released wrapper, so later getMediaPlayer calls return that same object.
        listener = null;
        if (mediaPlayer != null) {
            mediaPlayer.release(true, false);
        }
    }

    public void setMediaDataObject(MediaDataObject mediaDataObject) {
        // A null argument throws NullPointerException here. An equal object leaves the existing
        // reference in place.
        if (!mediaDataObject.equals(currentMedia)) {
            currentMedia = mediaDataObject;
        }
    }

    /**
     * Registers this manager for all nine player event kinds, so every event reaches the
     * forwarding methods below.
     */
    private void attachListeners() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnFrameInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setMediaControlListener(this);
        mediaPlayer.setOnCacheInfoUpdateListener(this);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(iMediaPlayer, percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onCompletion(iMediaPlayer);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (listener != null) {
            listener.onInfo(iMediaPlayer, what, extra);
        }

        // Always returns false, regardless of what the listener does.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onPrepared(iMediaPlayer);
        }
    }

    @Override
    public void onFrameInfo(IMediaPlayer iMediaPlayer, int messages) {
        if (listener != null) {
            listener.onFrameInfo(iMediaPlayer, messages);
        }
    }

    @Override
    public void onPrepareAsync() {
        if (listener != null) {
            listener.onPrepareAsync();
        }
    }

    @Override
    public void onCacheInfoUpdate(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (listener != null) {
            listener.onCacheInfoUpdate(iMediaPlayer, what, extra);
        }
    }


    public VideoConfig getVideoConfig() {
        // setVideoConfig ignores null, so this fallback only guards the field.
        if (config == null) {
            config = new VideoConfig();
        }
        return config;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        if (videoConfig != null) {
            this.config = videoConfig;
        }
    }
}
