package com.weibo.saturn.video.mediaplayer;

/**
 * 播放器创建完成、开始异步准备时回调
 */
public interface MediaControlListener {
    void onPrepareAsync();
}
