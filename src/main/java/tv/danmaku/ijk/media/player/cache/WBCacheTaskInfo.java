/*
 * Public field bag for one cache task: url, key, userName, priority, and a range start and size.
 */
package tv.danmaku.ijk.media.player.cache;

public class WBCacheTaskInfo {
    public String url;
    public String key;
    public String userName;
    public int priority;
    public long rangeStart;
    public long rangeSize;
}
