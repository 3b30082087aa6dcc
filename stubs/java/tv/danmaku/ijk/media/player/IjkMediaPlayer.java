// Stand-in for ijkplayer's IjkMediaPlayer (Weibo fork; native, not served by any registry):
// hands the work to android.media.MediaPlayer and loads no native library.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    /** the fork reports this when playback starts again after a pause */
    private static final int MEDIA_INFO_RESTART = 704;

    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private boolean paused;
    private long startTimeUs;
    private OnInfoListener infoListener;

    public void setOption(int category, String name, long value) {
        // ijk codec/cache options: MediaPlayer has none
    }

    @Override
    public void setDisplayMode(int displayMode) {
        // the fork scales inside its renderer; with MediaPlayer the TextureView shows the frame as laid out
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setStartTime(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    @Override
    public void setDataSource(String url, String cacheKey, String objectId) throws IOException {
        player.setDataSource(url);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startTimeUs > 0) {
                    mp.seekTo((int) (startTimeUs / 1000));
                }
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        infoListener = listener;
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra, "");
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnFrameInfoListener(OnFrameInfoListener listener) {
        // frame info comes from the fork's renderer only; MediaPlayer never reports it
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    @Override
    public void setOnCacheInfoUpdateListener(OnCacheInfoUpdateListener listener) {
        // cache info comes from the fork's native cache only; MediaPlayer never reports it
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void reset() {
        prepared = false;
        player.reset();
    }

    @Override
    public void release() {
        prepared = false;
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void start() {
        player.start();
        if (paused && infoListener != null) {
            infoListener.onInfo(this, MEDIA_INFO_RESTART, 0);
        }
        paused = false;
    }

    @Override
    public void pause() {
        player.pause();
        paused = true;
    }

    @Override
    public void stop() {
        prepared = false;
        player.stop();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }
}
