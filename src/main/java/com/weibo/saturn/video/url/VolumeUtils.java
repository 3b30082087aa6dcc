/*
 * Reads and sets the volume of the music stream through the system AudioManager, looking up the
 * service again on every call.
 */
package com.weibo.saturn.video.url;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量相关的工具类。
 */
public class VolumeUtils {

    /**
     * The returned level lies between 0 and the value from getMaxVolume.
     */
    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A flags value of 0 changes the volume without showing the system volume UI or playing a
        // sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

}
