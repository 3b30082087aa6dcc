// Stand-in for ijkplayer's IMediaPlayer (Weibo fork; not served by any registry): only the members the app calls.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;

public interface IMediaPlayer {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDisplayMode(int displayMode);

    void setSurface(Surface surface);

    int getVideoWidth();

    int getVideoHeight();

    void setStartTime(long startTimeUs);

    void setDataSource(String url, String cacheKey, String objectId) throws IOException;

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnFrameInfoListener(OnFrameInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnCacheInfoUpdateListener(OnCacheInfoUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setAudioStreamType(int streamType);

    void setVolume(float left, float right);

    void prepareAsync();

    long getDuration();

    long getCurrentPosition();

    void reset();

    void release();

    boolean isPlaying();

    void start();

    void pause();

    void stop();

    void seekTo(long msec);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra, String message);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnFrameInfoListener {
        void onFrameInfo(IMediaPlayer mp, int info);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnCacheInfoUpdateListener {
        void onCacheInfoUpdate(IMediaPlayer mp, int type, int size);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
