/*
 * Joins the MediaControlListener callbacks with eight ijkplayer IMediaPlayer listener interfaces,
 * so one implementing object can take buffering, cache, completion, error, frame, info, prepared
 * and video-size events.
 */
package com.weibo.saturn.video.listener;

import com.weibo.saturn.video.mediaplayer.MediaControlListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface VideoPlayerListener extends MediaControlListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCacheInfoUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnFrameInfoListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener {
}
