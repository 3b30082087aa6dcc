/*
 * Wraps one ijk IMediaPlayer behind the controller interface and tracks playback with an int state
 * plus a separate targetState that records what the caller last asked for. Callers set the data
 * source, then openVideo builds and configures a new player, attaches a Surface and starts
 * asynchronous preparation. Each player callback goes first to an internal listener that updates
 * state and then forwards to the matching external listener if one is set. release and
 * stopPlayback tear the player down, and stopPlayback also saves a resume position per media
 * object.
 */
package com.weibo.saturn.video.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.core.util.ScreenUtils;
import com.weibo.saturn.video.PlayPositionCache;
import com.weibo.saturn.video.cache.VideoCacheManager;
import com.weibo.saturn.video.model.MediaDataObject;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerWrapper implements MediaControllerView.PlayerControl {
  private static final String TAG = "video_media_player_wrapper";
  /**
   * Cached length from the player; getDuration and openVideo set it to -1 while the length is
   * unknown.
   */
  private long duration = 0;
  private String videoKey;
  private String videoPath;
  private MediaDataObject mediaDataObject;
  /**
   * Only used in log messages here.
   */
  public int playerNumber;
  /**
   * One-shot start offset that openVideo consumes and then resets to 0.
   */
  private long seekPosition = 0;
  private IMediaPlayer mediaPlayer;
  private MediaControllerView mediaController;
  private Surface surface;

  private int bufferPercent;
  private boolean buffering;
  private Context context;
  /**
   * Position captured by release just before the player is reset; 0 after a completed play.
   */
  private long lastPosition = -1;
  /**
   * 是否是广告
   */
  private boolean isAd = false;

  public MediaPlayerWrapper(Context context) {
    this.context = context;
  }

  public MediaPlayerWrapper() {

  }

  private MediaControlListener mediaControlListener;

  /**
   * 视频播放状态: 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成, -1 出错
   */
  private int state = 0;
  private int targetState = 0;

  /**
   * Only stores values; nothing reaches the player until openVideo runs. dataObject must not be
   * null because its currentUrl is read at once.
   */
  public void setDataSource(final MediaDataObject dataObject, String videoKey, boolean isAd) {
    this.mediaDataObject = dataObject;
    videoPath = mediaDataObject.currentUrl;
    Logger.debug(TAG, "setPath " + videoPath);
    this.videoKey = videoKey;
    this.isAd = isAd;
  }

  public void setSeekPosition(long seekPosition) {
    this.seekPosition = seekPosition;
  }

  /**
   * Drops the source data but leaves any existing player and its state as they are.
   */
  public void clearData() {
    videoPath = "";
    videoKey = "";
    mediaDataObject = null;
  }

  public void setDisplayMode(int displayMode) {
    if (mediaPlayer != null) {
      mediaPlayer.setDisplayMode(displayMode);
    }
  }

  /**
   * Without a player this returns before creating a Surface. Otherwise the old Surface is released
   * first, so each SurfaceTexture change is backed by exactly one live Surface.
   */
  public void setSurface(SurfaceTexture surfaceTexture, int displayMode, String key) {
    Logger.debug(TAG, "setSurface displayMode = " + displayMode + ", currentKey = " + key + ", mVideoKey = " + videoKey);
    if (mediaPlayer == null) {
      Logger.debug(TAG, "mediaPlayer is null");
      return;
    }

    if (surface != null) {
      surface.release();
    }

    surface = new Surface(surfaceTexture);
    mediaPlayer.setSurface(surface);
    setDisplayMode(displayMode);
  }

  public int getVideoWidth() {
    return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
  }

  public int getVideoHeight() {
    return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
  }

  /**
   * A null path or texture returns before anything is released, so the current player keeps
   * running.
   */
  public void openVideo(SurfaceTexture surfaceTexture, int displayMode, boolean live) {
    if (this.videoPath == null || surfaceTexture == null) {
      Log.d(TAG, "Cannot open video, uri or surface is null number " + playerNumber);
      return;
    }
    // Because release runs first, a non-live open clears forceRealtime and useMediaCodec before
    // they are read below. The realtime options can therefore apply only when live is true.
    release(false, live);
    try {
      // Resetting these makes getDuration and the buffer figures start fresh for the new source
      // instead of reporting the old player's values.
      duration = -1;
      lastPosition = -1;

      bufferPercent = 0;
      buffering = true;
      // release leaves the old Surface in place, so it is freed here before a new one is made from
      // the texture.
      if (surface != null) {
        surface.release();
      }

      Log.d(TAG, "Creating media player number " + playerNumber);
      VideoCacheManager.getInstance();
      IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
      ijkPlayer.setOption(4, "framedrop", 13);
      ijkPlayer.setOption(4, "mediacodec", (useMediaCodec) ? 1 : 0);
      ijkPlayer.setOption(4, "open_weibo_old_cache", 0);

      if (forceRealtime) {
        ijkPlayer.setOption(4, "force_realtime", 1);
        ijkPlayer.setOption(4, "enable_fast_show_video", 1);
        ijkPlayer.setOption(4, "enable_delay_check_buffer", 1);
        ijkPlayer.setOption(4, "delay_check_buffer_duration", 2500);
        ijkPlayer.setOption(4, "realtime_trigger_discard_time", 12);
        ijkPlayer.setOption(4, "realtime_xk_discard_time", 6);
        ijkPlayer.setOption(4, "buffering_timeout", 30000);
      }

      //buffering开关
      ijkPlayer.setOption(4, "buffering_check_by_bytes", 1);
      //cache策略开关
      ijkPlayer.setOption(4, "cache-strategy-switch", 1);

      //http dns dynamic config
      ijkPlayer.setOption(4, "enable_dns_addr_cfg", 1);

      // The field is assigned before setSurface, setDisplayMode and setVolume run, because each of
      // those only acts when mediaPlayer is non-null.
      mediaPlayer = ijkPlayer;
      // 设置surface
      Log.d(TAG, "Setting surface.");
      surface = new Surface(surfaceTexture);
      mediaPlayer.setSurface(surface);
      setDisplayMode(displayMode);

      Log.d(TAG, "Setting data source.");
      // 设置监听
      Logger.debug(TAG, "Setting media player listeners.");
      Logger.debug(TAG, "seekPosition           " + seekPosition);
      Logger.debug(TAG, "seekPosition           " + seekPosition);
      // The offset is scaled by 1000 before it reaches the player. Clearing it afterwards means
      // the next open starts from the beginning unless setSeekPosition is called again.
      if (seekPosition != 0) {
        mediaPlayer.setStartTime(seekPosition * 1000);
        seekPosition = 0;
      }
      mediaPlayer.setDataSource(videoPath, this.videoKey, mediaDataObject.objectId);
      Logger.debug("cachetest", "play path=" + videoPath);
      Logger.debug("cachetest", "play key=" + videoKey);
      mediaPlayer.setOnPreparedListener(internalPreparedListener);
      mediaPlayer.setOnInfoListener(internalInfoListener);
      mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
      mediaPlayer.setOnErrorListener(internalErrorListener);
      mediaPlayer.setOnCompletionListener(internalCompletionListener);
      mediaPlayer.setOnFrameInfoListener(internalFrameInfoListener);
      mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
      mediaPlayer.setOnCacheInfoUpdateListener(internalCacheInfoListener);
      mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
      // onPrepareAsync is sent before prepareAsync, so the external listener hears about it before
      // any prepared callback can arrive.
      if (mediaControlListener != null) {
        mediaControlListener.onPrepareAsync();
      }
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // setVolume compares against the last requested value, not against this new player. If 1 was
      // already the stored value, no volume call reaches the new player.
      setVolume(1);

      // 设置保持屏幕活动
      Log.d(TAG, "Preparing media player.");
      mediaPlayer.prepareAsync();
      // targetState 3 asks internalPreparedListener to start playback once preparation finishes. A
      // pause() made during preparation changes it to 4, and then the player stays stopped after
      // it is prepared.
      state = 1;
      targetState = 3;
      ScreenUtils.setKeepScreenOn(AppUtils.getCurrentActivity(), true);
    } catch (IllegalStateException e) {
      // Failures while building the player go through the same internal error path as errors the
      // player reports. That path hides the controller and notifies the external error listener.
      state = -1;
      targetState = -1;
      internalErrorListener.onError(mediaPlayer, 1, 0, "");
      Logger.debug(TAG, e.getMessage());
    } catch (IOException e) {
      state = -1;
      targetState = -1;
      internalErrorListener.onError(mediaPlayer, 1, 0, "");
      Logger.debug(TAG, e.getMessage());
    }
  }

  /**
   * controller must be non-null because it is dereferenced right after the old one is hidden.
   */
  public void setMediaController(MediaControllerView controller) {
    if (mediaController != null) {
      mediaController.hide();
    }

    mediaController = controller;
    mediaController.setMediaPlayer(this); // 把MediaPlayerControl传递给mediaController

  }

  private IMediaPlayer.OnCompletionListener onCompletionListener;
  private IMediaPlayer.OnPreparedListener onPreparedListener;
  private IMediaPlayer.OnErrorListener onErrorListener;
  private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
  private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
  private IMediaPlayer.OnFrameInfoListener onFrameInfoListener;
  private IMediaPlayer.OnInfoListener onInfoListener;
  private IMediaPlayer.OnCacheInfoUpdateListener onCacheInfoUpdateListener;
  private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

  public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    this.onCompletionListener = listener;
  }

  public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
    this.onPreparedListener = listener;
  }

  public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    this.onErrorListener = listener;
  }

  public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
    this.onBufferingUpdateListener = listener;
  }

  public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
    this.onVideoSizeChangedListener = listener;
  }

  public void setOnFrameInfoListener(IMediaPlayer.OnFrameInfoListener listener) {
    this.onFrameInfoListener = listener;
  }

  public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
    this.onInfoListener = listener;
  }

  public void setMediaControlListener(MediaControlListener listener) {
    this.mediaControlListener = listener;
  }

  public void setOnCacheInfoUpdateListener(IMediaPlayer.OnCacheInfoUpdateListener onCacheInfoUpdateListener) {
    this.onCacheInfoUpdateListener = onCacheInfoUpdateListener;
  }

  /**
   * 获取视频的长度
   */
  @Override
  public int getDuration() {
    // The length is fetched from the player once and then reused while it stays positive. Before
    // preparation this returns -1. For example, a first call after prepare that gets 60000 caches
    // it, and later calls return 60000 without asking the player.
    if (hasPrepared()) {
      if (duration > 0) {
        return (int) duration;
      }
      duration = mediaPlayer.getDuration();
      return (int) duration;
    }
    duration = -1;

    return (int) duration;
  }


  /**
   * True only for states 2, 3, 4 and 5, that is prepared, playing, paused or completed, and only
   * while a player exists.
   */
  public boolean isInPlaybackState() {
    return mediaPlayer != null && state != -1
        && state != 0 && state != 1;
  }

  @Override
  public boolean isPreparing() {
    return mediaPlayer != null && state == 1;
  }

  /**
   * Unlike isInPlaybackState, this also returns true in the error state -1.
   */
  public boolean hasPrepared() {
    return mediaPlayer != null && state != 0 && state != 1;
  }

  private float volume = -1;

  /**
   * A value set before any player exists is stored but not applied. The next open then applies its
   * own value.
   */
  public void setVolume(float volume) {
    if (mediaPlayer != null && this.volume != volume) {
      mediaPlayer.setVolume(volume, volume);
    }
    this.volume = volume;
  }

  /**
   * The position is read before reset, because getCurrentPosition returns 0 once the player is
   * gone. clearTargetState false keeps the requested target, and openVideo relies on that.
   */
  public void release(boolean clearTargetState, boolean live) {
    Log.d(TAG, "Releasing media player.");
    Logger.debug(TAG, "release");
    // 获取当前播放位置
    if (state == 5) {
      lastPosition = 0;
    } else {
      lastPosition = getCurrentPosition();
    }
    if (mediaPlayer != null) {
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
      state = 0;
      if (clearTargetState) {
        targetState = 0;
      }
      Log.d(TAG, "Released media player.");
    } else {
      Log.d(TAG, "Media player was null, did not release.");
    }

    if (clearTargetState && mediaController != null) {
      mediaController.release();
      mediaController = null;
    }
    // Live teardown keeps the realtime and MediaCodec flags, so reopening a live stream reuses
    // them.
    if (!live) {
      forceRealtime = false;
      useMediaCodec = false;
    }
  }

  // 是否使用MediaCodec播放，非直播释放时重置
  private boolean useMediaCodec;

  /**
   * 是否强制使用实时流.
   */
  private boolean forceRealtime;

  @Override
  public boolean isPlaying() {
    return isInPlaybackState() && mediaPlayer.isPlaying();
  }

  @Override
  public boolean isSeekable() {
    return isInPlaybackState();
  }

  @Override
  public boolean isPaused() {
    return state == 4;
  }

  @Override
  public void start() {
    // Outside a playback state only targetState changes. A start during preparation is then
    // carried out by internalPreparedListener.
    if (isInPlaybackState()) {
      Log.d(TAG, "Starting media player for number " + playerNumber);
      mediaPlayer.start();
      state = 3;
    } else {
      Log.d(TAG, "Could not start. Current state " + state);
    }
    targetState = 3;
  }

  @Override
  public void pause() {
    // The player is paused only if it reports that it is playing. The target is recorded anyway,
    // so a pending auto-start is cancelled.
    if (isInPlaybackState() && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      state = 4;
    }
    targetState = 4;
  }

  @Override
  public int getCurrentPosition() {
    if (hasPrepared()) {
      return (int) mediaPlayer.getCurrentPosition();
    } else {
      return 0;
    }
  }

  @Override
  public void seekTo(long msec) {
    // Seeks outside a playback state are dropped, and a player rejecting the seek is ignored
    // without changing state.
    if (isInPlaybackState()) {
      try {
        mediaPlayer.seekTo(msec);
      } catch (IllegalStateException ignored) {
      }
    }
  }

  @Override
  public int getBufferPercentage() {
    // Returns the value stored by internalBufferingListener, which is the reported percent plus
    // one. For example, a report of 99 yields 100.
    return mediaPlayer != null ? bufferPercent : 0;
  }

  private IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(IMediaPlayer mp) {
      // Marking completion as state 5 makes a later release store 0 as lastPosition instead of the
      // end position.
      state = 5;
      targetState = 5;
      if (onCompletionListener != null) {
        onCompletionListener.onCompletion(mp);
      }
    }
  };

  private IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra, String message) {
      Logger.debug(TAG, "error in mediaplayerwapper");
      // Both state and target go to -1, so isInPlaybackState is false and the prepared callback
      // will not auto-start.
      state = -1;
      targetState = -1;
      if (mediaController != null) {
        mediaController.hide();
      }
      if (onErrorListener != null) {
        onErrorListener.onError(mediaPlayer, what, extra, message);
      }
      return true;
    }
  };

  private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener =
      new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
          // The external listener receives the adjusted value, not the raw one.
          bufferPercent = percent + 1;
          if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(mp, bufferPercent);
          }
        }
      };

  private IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
      // The buffering flag is only tracked when an external listener is set. Without one, the
      // wrapper itself pauses on buffering start and resumes on buffering end, and the state field
      // is left unchanged.
      if (onInfoListener != null) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
          buffering = true;
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
          buffering = false;
        }
        onInfoListener.onInfo(mp, what, extra);
      } else {
        if (mediaPlayer != null) {
          if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mediaPlayer.pause();
          } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mediaPlayer.start();
          }
        }
      }
      return true;
    }
  };

  private IMediaPlayer.OnFrameInfoListener internalFrameInfoListener =
      new IMediaPlayer.OnFrameInfoListener() {
        @Override
        public void onFrameInfo(IMediaPlayer mp, int info) {
          if (onFrameInfoListener != null) {
            onFrameInfoListener.onFrameInfo(mp, info);
          }
        }
      };
  private IMediaPlayer.OnSeekCompleteListener internalSeekCompleteListener =
      new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
          if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(iMediaPlayer);
          }
        }
      };
  /**
   * 当播放器准备就绪，回调此监听.
   */
  IMediaPlayer.OnPreparedListener internalPreparedListener =
      new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
          // Preparation moves the state to 2 before the external callback, so hasPrepared and
          // getDuration already work inside that callback.
          state = 2;
          if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mediaPlayer);
          }
          if (mediaController != null) {
            mediaController.setEnabled(true);
            mediaController.show();
          }
          // Playback starts automatically only when nothing has changed the target away from
          // playing since openVideo.
          if (targetState == 3) {
            start();
          }
        }
      };

  IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
      if (onVideoSizeChangedListener != null) {
        onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
      }
    }
  };

  IMediaPlayer.OnCacheInfoUpdateListener internalCacheInfoListener = new IMediaPlayer.OnCacheInfoUpdateListener() {
    @Override
    public void onCacheInfoUpdate(IMediaPlayer iMediaPlayer, int type, int size) {
      if (onCacheInfoUpdateListener != null) {
        onCacheInfoUpdateListener.onCacheInfoUpdate(iMediaPlayer, type, size);
      }
    }
  };

  /**
   * The saved position is reset to 0 near the end or when the stop was not automatic. For example,
   * with duration 60000 and position 59500 the gap is 500, which is under 1000, so 0 is stored and
   * the next play starts at the beginning.
   */
  public void stopPlayback(boolean closeByAuto) {
    Logger.debug(TAG, "stopPlayback");

    ScreenUtils.setKeepScreenOn(AppUtils.getCurrentActivity(), false);
    if (mediaPlayer != null) {
      long curPosition = mediaPlayer.getCurrentPosition();
      long duration = mediaPlayer.getDuration();
      if (duration - curPosition < 1000) {
        Log.d(TAG, "seekPosition     save      " + curPosition);
        curPosition = 0;
      }
      if (!closeByAuto) {
        curPosition = 0;
      }
      // The position is saved only while a path is set, keyed by the media object's id.
      if (!TextUtils.isEmpty(videoPath)) {
        PlayPositionCache.getInstance().savePosition(mediaDataObject.objectId, (int) curPosition);
      }
    }
    if (mediaPlayer != null) {
      // Volume is set to 0 before stop. Unlike release, both state and target return to idle here,
      // and the controller is left attached.
      setVolume(0);
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
      state = 0;
      targetState = 0;
    }
  }
}
