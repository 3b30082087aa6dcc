/*
 * Holds shared settings as static fields: a date-time pattern, three ratios rising from 0.2 to
 * 1.0, and a list of CDN host names.
 */
package com.weibo.saturn.video;

public class VideoConstants {
    /**
     * HH means a 24-hour clock, so 1:05 pm prints as 13:05.
     */
    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";
    public static float lowRatio = .2f;
    public static float midRatio = .3f;
    public static float fullRatio = 1.0f;

    /**
     * The array reference is final, but callers can still reassign its elements.
     */
    public static final String[] cdnHosts = new String[]{
            "us.imgcdn.example",
            "locallimit.us.imgcdn.example",
            "mp.us.imgcdn.example",
            "s3.us.imgcdn.example",
            "tc.us.imgcdn.example",
            "bjintdl.us.imgcdn.example",
            "video.us.imgcdn.example",
            "g.us.imgcdn.example",
            "v.us.imgcdn.example",
            "gslb.clipshare.example",
            "multimedia.api.socialhub.example",
            "dslb.cdn.streamhub.example",
            "f.us.imgcdn.example",
            "us.cdn.streamhub.example",
            "fus.cdn.streamhub.example"
    };

}
