/*
 * Mutable record of one cached media file: its url, cache file name, cache key, whole size, cached
 * size and cached duration. It can be built empty and filled through the Set methods, or filled at
 * once by the full constructor, which also logs every value at debug level. The Get methods return
 * the fields exactly as stored.
 */
package tv.danmaku.ijk.media.player.cache;

import android.util.Log;

public class WeiboMediaCacheInfo {
    public String TAG = WeiboMediaCacheInfo.class.getSimpleName();
    //文件url
    private String mUrlName = null;
    //文件名
    private String mCacheFileName = null;
    //CacheKey
    private String mCacheKey = null;
    //总文件大小
    private int mWholeFileSize = 0;
    //缓存文件大小
    private int mCachedFileSize = 0;
    //缓存文件时长
    private int mCachedduration = 0;

    /**
     * Leaves the strings null and the numbers zero, the same values as the field initializers.
     */
    public WeiboMediaCacheInfo() {

    }

    /**
     * Stores every argument as given, including null strings and negative numbers.
     */
    public WeiboMediaCacheInfo(String urlName, String cacheFileName, String cacheKey,
                        int wholeFileSize, int cachedFileSize, int cachedDuration) {
        this.mUrlName = urlName;
        this.mCacheFileName = cacheFileName;
        this.mCacheKey = cacheKey;
        this.mWholeFileSize = wholeFileSize;
        this.mCachedFileSize = cachedFileSize;
        this.mCachedduration = cachedDuration;
        Log.d(TAG, "urlName: " + urlName + "cacheKey: " + cacheKey + "cacheName: " + cacheFileName +
                "wz" + wholeFileSize + "cz:" + cachedFileSize + "cd" + cachedDuration);
    }

    public void SetUrlName(String urlName) {
        this.mUrlName = urlName;
    }

    public void SetCacheFileName(String cacheFileName) {
        this.mCacheFileName = cacheFileName;
    }

    public void SetCacheKey(String cacheKey) {
        this.mCacheKey = cacheKey;
    }

    /**
     * Accepts any int, even one below the cached size; no consistency between the two size fields
     * is enforced, and int caps each at 2147483647.
     */
    public void SetWholeFileSize(int wholeFileSize) {
        this.mWholeFileSize = wholeFileSize;
    }

    public void SetCachedFileSize(int cachedFileSize) {
        this.mCachedFileSize = cachedFileSize;
    }

    public void SetCachedDuration(int cachedDuration) {
        this.mCachedduration = cachedDuration;
    }

    public String GetUrlName() {
        return mUrlName;
    }

    public String GetCacheFileName() {
        return mCacheFileName;
    }

    public String GetCacheKey() {
        return mCacheKey;
    }

    public int GetWholeFileSize() {
        return mWholeFileSize;
    }

    public int GetCachedFileSize() {
        return mCachedFileSize;
    }

    public int GetCachedDuration() {
        return mCachedduration;
    }
}
