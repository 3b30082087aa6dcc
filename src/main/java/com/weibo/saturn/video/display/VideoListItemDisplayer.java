/*
 * Shows one list item's video on a shared media player, using a FrameLayout that holds a
 * TextureView. When the texture's surface becomes available, startPlayback either rebinds the
 * existing player session (after a replay request or after the surface was lost) or opens the
 * item's media fresh at its cached position. The first fresh open also builds the controller and a
 * cover layer above the texture. The controller's callbacks are forwarded to controllerCallback,
 * and resuming removes the pause cover. While paused, a snapshot of the texture, cropped to the
 * video's aspect, can be shown in the cover layer with the texture made transparent.
 */
package com.weibo.saturn.video.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.video.PlayPositionCache;
import com.weibo.saturn.video.VideoManager;
import com.weibo.saturn.video.VideoPlayManager;
import com.weibo.saturn.video.listener.VideoCardListener;
import com.weibo.saturn.video.mediaplayer.MediaControllerView;
import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.video.tracking.ActLogManager;
import com.weibo.saturn.video.url.MediaUrlUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoListItemDisplayer extends BaseVideoDisplayer {

    /**
     * 视频是否充满
     */
    public boolean expanded = false;
    /**
     * Media being shown; its objectId keys both the surface binding and the cached play position,
     * and the fresh-open path in startPlayback requires it to be non-null.
     */
    public MediaDataObject mediaData;

    private boolean stopAuto;
    /**
     * AUTO makes the container non-clickable and selects display mode 1; any other type selects
     * mode 3.
     */
    private VideoPlayManager.PlayType playType;
    private VideoCardListener cardListener;

    /**
     * When set, the next available surface only rebinds the existing session instead of reopening
     * the media; cleared once the rebind happens.
     */
    private boolean needReplay;
    /**
     * Read only together with needReplay: after rebinding, a paused player is resumed when this is
     * set.
     */
    private boolean continuePlay;
    private FrameLayout.LayoutParams layoutParams;
    private ImageView coverView;
    private FrameLayout coverContainer;
    private boolean pendingHideControls;
    /**
     * Set when the surface is destroyed, so the next surface rebinds and resumes through
     * VideoPlayManager instead of reopening the media.
     */
    private boolean inBackground;
    private SurfaceTexture surfaceTexture;
    /**
     * Cached cropped snapshot; setPauseCover reuses it and captures only when it is null, while
     * captureCover always replaces it.
     */
    private Bitmap coverBitmap;
    public MediaControllerView mediaController;

    public VideoListItemDisplayer(Context context, MediaDataObject mediaData, boolean stopAuto, VideoPlayManager.PlayType playType, VideoCardListener listener) {
        this.context = context;
        this.mediaData = mediaData;
        this.stopAuto = stopAuto;
        this.playType = playType;
        // Fetch the shared player from VideoManager only if the inherited field is still unset.
        if (mediaPlayer == null) {
            mediaPlayer = VideoManager.getInstance().getMediaPlayer(this.context);
        }
        this.cardListener = listener;
        initView();
    }

    public void initView() {
        container = new FrameLayout(context);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView = new TextureView(context);
        // Surface creation and destruction on this texture drive startPlayback and the background
        // flag.
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView, layoutParams);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.toggleIfUnlocked();
                if (cardListener != null) {
                    cardListener.onVideoClick();
                }
            }
        });

        // Auto-play items ignore taps; setPlayType re-enables clicks when switching to another
        // type.
        if (playType == VideoPlayManager.PlayType.AUTO) {
            container.setClickable(false);
        }
    }


    public void setCardListener(VideoCardListener listener) {
        this.cardListener = listener;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        super.onSurfaceTextureAvailable(surfaceTexture, width, height);
        Logger.debug("video_listitem_displayer", "onSurfaceTextureAvailable");
        this.surfaceTexture = surfaceTexture;
        startPlayback(surfaceTexture);
        // Any pause cover is removed once a surface is bound, so the live texture shows again.
        hideCover();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.debug("video_listitem_displayer", "onSurfaceTextureDestroyed");
        // Marking background here makes the next onSurfaceTextureAvailable rebind and resume
        // rather than open the media from scratch.
        setInBackground();
        surfaceTexture = null;
        return super.onSurfaceTextureDestroyed(surface);
    }

    /**
     * Three paths, checked in order: needReplay rebinds the surface and may resume, inBackground
     * rebinds and resumes through VideoPlayManager, and otherwise the media is opened anew. Both
     * rebind paths need a non-null mp4SdUrl; when it is null the flag stays set and nothing is
     * bound.
     */
    private void startPlayback(SurfaceTexture surfaceTexture) {
        if (playType == VideoPlayManager.PlayType.NORMAL) {
            boolean auto = true;
            if (auto) {
                getMediaPlayer().setVolume(1.0f);
            } else {
                getMediaPlayer().setVolume(0f);
            }
        }
        if (mediaController != null) {
            mediaController.setOnlyLand(VideoPlayManager.getInstance().isOnlyLand(), VideoPlayManager.getInstance().isShowBack());
        }
        if (needReplay) {
            if (mediaData != null && mediaData.mp4SdUrl != null) {
                String mediaKey = mediaData.objectId;
                mediaPlayer.setSurface(surfaceTexture, getDisplayMode(), mediaKey);
                needReplay = false;
                // 继续播放
                if (mediaPlayer.isPaused() && continuePlay) {
                    mediaController.resumePlayback();
                    if (pendingHideControls) {
                        mediaController.show();
                        pendingHideControls = false;
                    }
                    continuePlay = false;
                }
                // The display mode is re-applied here because setPlayType changes playType without
                // updating the player's display mode.
                setPlayerMode(playType);
            }
        } else if (inBackground) {
            Logger.debug("video_listitem_displayer", "isBackground           ");
            if (mediaData != null && mediaData.mp4SdUrl != null) {
                String mediaKey = mediaData.objectId;
                mediaPlayer.setSurface(surfaceTexture, getDisplayMode(), mediaKey);
                inBackground = false;
                VideoPlayManager.getInstance().resume(false);
            }
        } else {
            // Fresh open: register this displayer and its media with VideoManager before setting
            // the data source.
            VideoManager.getInstance().setListener(this);
            VideoManager.getInstance().setMediaDataObject(mediaData);

            String key = MediaUrlUtils.buildMediaIdKey(mediaData, mediaData.currentUrl);
            mediaPlayer.setDataSource(mediaData, key, false);
            // The position cached under objectId is logged and set as the seek target before
            // openVideo, so playback begins there.
            int position = PlayPositionCache.getInstance().getPosition(mediaData.objectId);
            ActLogManager.startLog(mediaData);
            ActLogManager.addLog("startplay_time", String.valueOf(position));
            Log.v("vdev", "播放开始位置 " + position);
            mediaPlayer.setSeekPosition(position);
            mediaPlayer.openVideo(surfaceTexture, getDisplayMode(), false);
            // The controller and cover layer are created once, on the first fresh open, and are
            // reused by later opens.
            if (mediaController == null) {
                initMediaController();
            }
            mediaController.setTitle(mediaData.name);
            mediaController.setOnlyLand(VideoPlayManager.getInstance().isOnlyLand(), VideoPlayManager.getInstance().isShowBack());
        }
    }

    /**
     * Order matters: FrameLayout draws later children on top, so adding the cover container before
     * the controller puts covers above the texture but beneath the controls.
     */
    private void initMediaController() {
        coverContainer = new FrameLayout(context);
        container.addView(coverContainer, layoutParams);

        mediaController = new MediaControllerView(context);
        // Player and controller are linked both ways.
        mediaPlayer.setMediaController(mediaController);
        mediaController.setMediaPlayer(mediaPlayer);
        mediaController.setMediaControl(new MediaControllerView.MediaControl() {
            @Override
            public void onFullscreenChanged(boolean expanded) {
                if (controllerCallback != null) {
                    controllerCallback.onFullscreenChanged(expanded);
                }
                VideoListItemDisplayer.this.expanded = expanded;
            }

            @Override
            public void onAutoClose(boolean closeByAuto) {
                if (controllerCallback != null) {
                    controllerCallback.onAutoClose(closeByAuto);
                }
                resetState();
            }

            @Override
            public void onPlayStateChanged(boolean pause, boolean autoStop) {
                if (controllerCallback != null) {
                    controllerCallback.onPlayStateChanged(pause, autoStop);
                }
                // Only resuming is handled here; showing the pause cover is left to
                // pauseWithCover.
                if (!pause) {
                    setPauseCover(pause);
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (controllerCallback != null) {
                    controllerCallback.onProgressUpdate(current, duration);
                }
            }

            @Override
            public void onBack() {
                if (controllerCallback != null) {
                    controllerCallback.onBack();
                }
            }

            @Override
            public void onMore() {
                if (controllerCallback != null) {
                    controllerCallback.onMore();
                }
            }
        });
        container.addView(mediaController, layoutParams);
    }

    /**
     * 显示暂停封面
     */
    public void pauseWithCover() {
        // Does nothing unless the player is already paused, so call it after pausing.
        if (mediaPlayer.isPaused()) {
            setPauseCover(true);
        }
    }

    /**
     * 截取当前画面并显示为封面
     */
    public void captureCover() {
        if (textureView != null) {
            float videoH = mediaPlayer.getVideoHeight();
            float videoW = mediaPlayer.getVideoWidth();
            int textureViewH = textureView.getHeight();
            int textureViewW = textureView.getWidth();
            float vRatio = videoW / videoH;
            float tvRatio = (float) textureViewW / textureViewH;
            // Unless expanded, a video narrower than the view takes the view's ratio. Example: a
            // 720x1280 video (0.5625) in a 1080x1080 view (1.0) crops at 1.0, keeping the whole
            // view, while a 1280x720 video (1.78) keeps its own ratio.
            if (!expanded && vRatio < tvRatio) {
                vRatio = tvRatio;
            }
            Bitmap bitmap = Bitmap.createBitmap(textureViewW, textureViewH, Bitmap.Config.RGB_565);
            textureView.getBitmap(bitmap);
            if (bitmap != null) {
                coverBitmap = cropBitmap(bitmap, vRatio);
                bitmap.recycle();
            }
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                // Hide the live texture and show the snapshot in the cover layer, replacing any
                // earlier cover.
                textureView.setAlpha(0f);
                coverView = new ImageView(context);
                coverView.setBackgroundColor(Color.BLACK);
                coverView.setImageBitmap(coverBitmap);
                coverContainer.removeAllViews();
                coverContainer.addView(coverView, layoutParams);
            }
        }
    }

    /**
     * 隐藏封面
     */
    public void hideCover() {
        // The texture is restored at once, but the cover is removed 30 ms later, so the snapshot
        // stays over it briefly.
        textureView.setAlpha(1.0f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                coverContainer.removeView(coverView);
            }
        }, 30);
    }

    /**
     * Pausing with an empty cover layer shows a cover, capturing a snapshot only when none is
     * cached. Resuming with a cover present removes it after 30 ms. Every other combination does
     * nothing.
     */
    public void setPauseCover(boolean pause) {
        if (textureView != null) {
            if (pause && coverContainer.getChildCount() == 0) {
                if (coverBitmap == null) {
                    float videoH = mediaPlayer.getVideoHeight();
                    float videoW = mediaPlayer.getVideoWidth();
                    int textureViewH = textureView.getHeight();
                    int textureViewW = textureView.getWidth();
                    float vRatio = videoW / videoH;
                    float tvRatio = (float) textureViewW / textureViewH;
                    if (!expanded && vRatio < tvRatio) {
                        vRatio = tvRatio;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(textureViewW, textureViewH, Bitmap.Config.RGB_565);
                    textureView.getBitmap(bitmap);
                    if (bitmap != null) {
                        coverBitmap = cropBitmap(bitmap, vRatio);
                        bitmap.recycle();
                    }
                }
                if (coverBitmap != null && !coverBitmap.isRecycled()) {
                    textureView.setAlpha(0f);
                    coverView = new ImageView(context);
                    coverView.setBackgroundColor(Color.BLACK);
                    coverView.setImageBitmap(coverBitmap);
                    coverContainer.removeAllViews();
                    coverContainer.addView(coverView, layoutParams);
                }
            } else if (!pause && coverContainer.getChildCount() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coverContainer.removeView(coverView);
                        resetState();
                    }
                }, 30);
            }
        }
    }

    /**
     * Center-crops to width/height equal to ratio, trimming the dimension that is too long.
     * Returns null for a null bitmap, a zero ratio, or a failed createBitmap. Example: 1080x1080
     * at ratio 1.78 goes to the else branch; 1922 is not below 1080, so newH = 606 and rows from y
     * = 237 are kept.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, float ratio) {
        Bitmap cropped = null;
        if (bitmap == null || ratio == 0) {
            return cropped;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        try {
            // In both branches, if h*ratio exceeds w the height is cut, otherwise the width. They
            // differ only when h*ratio equals w, and there either cut keeps the full bitmap.
            if (w > h) {
                if (h * ratio > w) { //crop h
                    int newH = (int) (w / ratio);
                    cropped = Bitmap.createBitmap(bitmap, 0, (h - newH) / 2, w, newH, null, false);
                } else { //crop w
                    int newW = (int) (h * ratio);
                    cropped = Bitmap.createBitmap(bitmap, (w - newW) / 2, 0, newW, h, null, false);
                }
            } else {
                if (h * ratio < w) { //crop w
                    int newW = (int) (h * ratio);
                    cropped = Bitmap.createBitmap(bitmap, (w - newW) / 2, 0, newW, h, null, false);
                } else { //crop h
                    int newH = (int) (w / ratio);
                    cropped = Bitmap.createBitmap(bitmap, 0, (h - newH) / 2, w, newH, null, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cropped;
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // Before the first fresh open there is no controller, and the call only logs.
        if (mediaController != null) {
            Logger.debug("video_listitem_displayer", "mediaController != null");
            mediaController.pausePlayback();
        } else {
            Logger.debug("video_listitem_displayer", "mediaController == null");
        }
    }

    @Override
    public void resume() {
        if (mediaController != null) {
            mediaController.resumePlayback();
        }
    }

    /**
     * Releases the controller, closes the ActLogManager log started in startPlayback, and drops
     * the card listener.
     */
    public void release() {
        if (mediaController != null) {
            mediaController.release();
        }
        ActLogManager.finishLog();
        cardListener = null;
    }

    private void resetState() {

    }

    public boolean exitFullscreen() {
        return mediaController != null ? mediaController.exitFullscreen() : false;

    }

    @Override
    protected int getDisplayMode() {
        // The same 1-or-3 mapping that setPlayerMode pushes to the player, used whenever a surface
        // is bound.
        return playType == VideoPlayManager.PlayType.AUTO ? 1 : 3;
    }

    private void setPlayerMode(VideoPlayManager.PlayType playType) {
        if (playType == VideoPlayManager.PlayType.AUTO) {
            mediaPlayer.setDisplayMode(1);
        } else {
            mediaPlayer.setDisplayMode(3);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Releases the shared VideoManager as well as this item's controller.
        VideoManager.getInstance().release();
        if (mediaController != null) {
            mediaController.release();
        }
    }

    public void onCleared() {

    }

    /**
     * Set this before the surface becomes available again so that startPlayback rebinds instead of
     * reopening.
     */
    public void setNeedReplay(boolean needReplay) {
        this.needReplay = needReplay;
    }

    public void setContinuePlay(boolean continuePlay) {
        this.continuePlay = continuePlay;
    }

    public void setTouchEnabled(boolean enabled) {
        if (!enabled) {
            container.setOnTouchListener(null);
        }
    }

    public void setInBackground() {
        inBackground = true;
    }


    public void close(boolean closeByAuto) {
        release(closeByAuto, false);
    }

    @Override
    public void release(boolean closeByAuto, boolean remainContainer) {
        super.release(closeByAuto, remainContainer);
    }

    /**
     * Switching to AUTO needs the controller to exist; it hides the controls and mutes playback.
     * Any other type restores clicks and full volume. The player's display mode changes only at
     * the next replay rebind.
     */
    public void setPlayType(VideoPlayManager.PlayType playType) {
        this.playType = playType;
        if (playType == VideoPlayManager.PlayType.AUTO) {
            container.setClickable(false);
            mediaController.hide(0);
            getMediaPlayer().setVolume(0f);
        } else {
            container.setClickable(true);
            getMediaPlayer().setVolume(1f);
        }
    }

    public void showController() {
        if (mediaController != null) {
            mediaController.show();
        }
    }

    @Override
    public void onCacheInfoUpdate(IMediaPlayer mp, int cacheType, int cacheSize) {
        super.onCacheInfoUpdate(mp, cacheType, cacheSize);
        // Reads mediaData, so it must be set whenever cache updates arrive.
        Logger.debug("cachetest", "onCacheInfoUpdate:" + mediaData.currentUrl + "| cacheType:" + cacheType + "| cacheSize:" + cacheSize);

    }
}
