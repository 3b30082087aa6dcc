package com.weibo.saturn.video.listener;

public interface VideoStateListener{
    /**
     * 播放模式改变
     * @param playerMode 播放模式
     */
    void onPlayModeChanged(int playerMode);
    /**
     * 展开状态改变
     * @param expanded 是否展开
     */
    void onExpandChanged(boolean expanded);
}
