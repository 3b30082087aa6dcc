/*
 * Lazily creates one shared holder for an ijk WBCacheManager set up on the video cache directory,
 * and answers whether a key is cached under a root path by delegating to it.
 */
package com.weibo.saturn.video.cache;

import com.weibo.saturn.video.autoplay.AutoPlayHelper;

import tv.danmaku.ijk.media.player.cache.WBCacheManager;

/**
 * 管理全局统一的本地缓存
 */
public class VideoCacheManager {
    private static final Object lock = new Object();
    private static VideoCacheManager instance;

    public static VideoCacheManager getInstance() {
        // The check outside the lock skips locking once the instance exists; the check inside
        // stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized(lock) {
                if (null == instance) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * ijk
     */
    private WBCacheManager cacheManager;

    private VideoCacheManager() {
        //初始化,参数为存储路径
        cacheManager = new WBCacheManager();
        cacheManager.createCacheManager(AutoPlayHelper.getVideoCacheDir());
    }

    /**
     * Returns the native manager's result unchanged; getCachedUrl treats any non-zero value as
     * cached.
     */
    public int checkCache(String cacheFileRootPath, String key) {
        return cacheManager.checkCacheExist(cacheFileRootPath, key);
    }
}
