/*
 * Keeps playback positions in memory, keyed by media object id, in one shared instance from
 * getInstance; getPosition returns 0 when nothing was saved.
 */
package com.weibo.saturn.video;

import android.text.TextUtils;

import java.util.HashMap;

public class PlayPositionCache {
    private static PlayPositionCache instance;

    private PlayPositionCache() {
    }

    public static PlayPositionCache getInstance() {
        if (instance == null) {
            synchronized (PlayPositionCache.class) {
                // Checked again inside the lock so a thread that waited does not replace an
                // instance another thread just created.
                if (instance == null) {
                    instance = new PlayPositionCache();
                }
            }
        }
        return instance;
    }

    private HashMap<String, Integer> positions = new HashMap<String, Integer>();

    public void savePosition(String mediaObjectId, int position) {
        positions.put(mediaObjectId, position);
    }

    public int getPosition(String mediaObjectId) {
        int position;
        // A null or empty id yields 0 without a map lookup, so a position saved under such an id
        // is never returned.
        if (TextUtils.isEmpty(mediaObjectId)) {
            position = 0;
        } else if (positions.containsKey(mediaObjectId)) {
            position = positions.get(mediaObjectId);
        } else {
            position = 0;
        }
        return position;
    }
}
