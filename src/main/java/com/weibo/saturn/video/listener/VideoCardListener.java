package com.weibo.saturn.video.listener;

/**
 * 视频卡片回调：播放器把播放事件告诉卡片所在页面。
 * 各页面只覆盖自己关心的方法。
 */
public interface VideoCardListener {

    default void onStart() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onPrepared() {
    }

    default void onBuffer() {
    }

    default void onError() {
    }

    default void onReplay() {
    }

    default void onCheckPlayer() {
    }

    default void onVideoClick() {
    }

    default void onDetached() {
    }

    default void onExitFullScreen() {
    }

    default void onContainerCleared() {
    }

    default void onBack() {
    }

    default void onAutoClose(boolean closeByAuto) {
    }

    /** 全屏“更多” */
    default void onMore() {
    }

    /** 播放器已释放 */
    default void onPlayerReleased() {
    }

    default void onPlayComplete(boolean completion) {
    }

    /** 播放进度过 70% */
    default void onNearlyFinished() {
    }

    /** 已播放 3 秒 */
    default void onPlayedThreeSeconds() {
    }
}
