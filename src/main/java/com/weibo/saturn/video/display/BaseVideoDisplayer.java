/*
 * Abstract base for a video display that sits between a media player and its TextureView. It
 * receives both player events and surface events, tracks buffering, playing and the last position,
 * and forwards each player event to a listener set from outside. Subclasses fill in textureView,
 * container, mediaPlayer and context and report a display mode; the base only reads them and
 * checks the player and view for null. Each forwarding callback skips a listener that has not been
 * set, so any subset of listeners may be supplied.
 */
package com.weibo.saturn.video.display;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.video.listener.VideoPlayerListener;
import com.weibo.saturn.video.mediaplayer.MediaControllerView;
import com.weibo.saturn.video.mediaplayer.MediaPlayerWrapper;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@TargetApi(14)
public abstract class BaseVideoDisplayer implements TextureView.SurfaceTextureListener, VideoPlayerListener {

    protected final String logTag = "BaseVideoDisplayer_" + getClass().getSimpleName();
    protected TextureView textureView;
    protected ViewGroup container;
    protected MediaPlayerWrapper mediaPlayer;
    /**
     * Starts true and changes only on the buffering start and end codes seen in onInfo.
     */
    protected boolean buffering = true;
    protected Context context;
    /*
  控制器事件
   */
    protected MediaControllerView.OnModeChangeListener controlListener;

    /*
        完成事件
		 */
    protected IMediaPlayer.OnCompletionListener completionListener;
    /*
      * MediaPlayer 基本处理接口
      */
    protected MediaControllerView.MediaControl controllerCallback;
    /*
      * 状态处理接口
      */
    protected IMediaPlayer.OnInfoListener infoListener;
    /*
         * 错误处理
         */
    protected IMediaPlayer.OnErrorListener errorListener;
    /**
     * 播放准备工作事件
     */
    protected IMediaPlayer.OnPreparedListener preparedListener;

    protected IMediaPlayer.OnBufferingUpdateListener bufferingListener;

    /**
     * Position captured on pause and cleared to 0 by release.
     */
    protected long lastPosition = 0;
    /**
     * Reflects the last pause or resume call, not the player's real state, and changes even when
     * no player exists; isPlaying asks the player instead.
     */
    protected boolean playing = true;

    public View getContainer() {
        return container;
    }

    /**
     * 播放进度
     */
    public long getCurrentPosition() {
        long currentPosition = 0;
        // A missing player and zero or negative positions all come back as 0; the player is
        // queried twice.
        if ((mediaPlayer != null) && (mediaPlayer.getCurrentPosition() > 0)) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    /**
     * 播放共长多少
     */
    public long getDuration() {

        long duration = 0;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        Logger.log(logTag, "getDuration = " + duration);
        return duration;
    }

    public void pause() {
        Logger.log(logTag, "pause");
        playing = false;
        if (mediaPlayer != null) {
            Logger.log(logTag, "pause mMediaPlayer.pause()");
            mediaPlayer.pause();
            lastPosition = mediaPlayer.getCurrentPosition();
        }

    }

    public void resume() {
        Logger.log(logTag, "resume");
        playing = true;
        // Start is deferred while the surface is not yet available, but playing is still set to
        // true.
        if (mediaPlayer != null && textureView != null && textureView.isAvailable()) {
            Logger.log(logTag, "resume mMediaPlayer.start()");
            mediaPlayer.start();
        }
    }


    /**
     * Stops the player, forgets the saved position, then calls onModeChanged on the control
     * listener with remainContainer as its argument.
     */
    public void release(boolean closeByAuto, boolean remainContainer) {
        if (mediaPlayer != null) {
            mediaPlayer.stopPlayback(closeByAuto);
        }
        lastPosition = 0;
        if (controlListener != null) {
            controlListener.onModeChanged(remainContainer);
        }
    }

    /**
     * Empty hook; release does not call it.
     */
    public void onRelease() {
    }


    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();

    }


    protected abstract int getDisplayMode();


    @Override
    public void onPrepared(IMediaPlayer mp) {
        Logger.log(logTag, "onPrepared");
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Example: a buffering-start code sets buffering to true and logs its name, while any
        // other code is logged as its number and leaves buffering unchanged.
        String bufferingType = "" + what;
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                bufferingType = "MEDIA_INFO_BUFFERING_START";
                buffering = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferingType = "MEDIA_INFO_BUFFERING_END";
                buffering = false;
                break;
            default:
                break;
        }

        Logger.log(logTag, "onInfo bufferingType = " + bufferingType + ", arg1 = " + extra);
        if (infoListener != null) {
            infoListener.onInfo(mp, what, extra);
        }

        // False is returned whatever the info listener answers, because its return value is
        // dropped.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(mp, percent);
        }

    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra, String message) {
        Logger.log(logTag, "onError arg0 = " + what + ", arg1 = " + extra + ", arg2 = " + message);
        if (errorListener != null) {
            errorListener.onError(mp, what, extra, message);
        }

        // The error listener's answer is ignored as well, and true is returned for every error.
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Logger.log(logTag, "onCompletion ");
        if (completionListener != null) {
            completionListener.onCompletion(iMediaPlayer);
        }

    }

    @Override
    public void onFrameInfo(IMediaPlayer iMediaPlayer, int messages) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        Logger.log(logTag, "onVideoSizeChanged arg1 = " + width + ", arg2 = " + height + ", arg3 = " + "" + ", arg4 = " + sarDen);
    }

    @Override
    public void onCacheInfoUpdate(IMediaPlayer iMediaPlayer, int what, int extra) {

    }


    @Override
    public void onPrepareAsync() {
        Logger.log(logTag, "onPrepareAsync");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.log(logTag, "onSurfaceTextureAvailable width = " + width + ", height = " + height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.log(logTag, "onSurfaceTextureSizeChanged width = " + width + ", height = " + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.log(logTag, "onSurfaceTextureDestroyed");
        // Returning true lets the TextureView release the SurfaceTexture itself, so no frames
        // should be drawn to it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void setControlListener(MediaControllerView.OnModeChangeListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setControllerCallback(MediaControllerView.MediaControl controllerCallback) {
        this.controllerCallback = controllerCallback;
    }

    public void setInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * Null until a subclass assigns a player.
     */
    public MediaPlayerWrapper getMediaPlayer() {
        return mediaPlayer;
    }


}
