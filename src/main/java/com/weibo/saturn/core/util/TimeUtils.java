package com.weibo.saturn.core.util;

import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** Milliseconds as "mm:ss" ("h:mm:ss" past an hour). */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
