/*
 * Receives a broadcast carrying a video configuration string, parses it into a VideoConfig and
 * passes it to the VideoManager singleton. Other actions and missing or empty extras are ignored,
 * and exceptions are swallowed.
 */
package com.weibo.saturn.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.video.model.VideoConfig;

public class VideoInfosReceiver extends BroadcastReceiver {
    /** Log TAG **/
    private static final String logTag = VideoInfosReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both the action and the extra key must match, so unrelated broadcasts fall through.
        if ("com.sina.weibo.lightning.video.action.UPDATE_VIDEO_CONFIG".equals(action) && intent.hasExtra("update_video_config")) {

            String videoConfigString = intent.getStringExtra("update_video_config");

            // Null or empty payloads are skipped before parsing.
            if (!TextUtils.isEmpty(videoConfigString)) {
                Logger.log(logTag, "receive broadcast ACTION_UPDATE_VIDEO_CONFIG videoConfig = " + videoConfigString);
                try {
                    VideoConfig videoConfig = new VideoConfig(videoConfigString);
                    // Reached only when the VideoConfig constructor did not throw, so a payload
                    // that fails to parse never reaches setVideoConfig.
                    VideoManager.getInstance().setVideoConfig(videoConfig);
                } catch (Exception e) {
                    // invalid video config, ignore it
                }
            }
        }
    }
}
