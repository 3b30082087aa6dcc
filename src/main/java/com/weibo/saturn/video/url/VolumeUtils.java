package com.weibo.saturn.video.url;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量相关的工具类。
 */
public class VolumeUtils {

    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int curr_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return curr_volume;
    }

    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max_volume;
    }

    public static void setVolume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

}
