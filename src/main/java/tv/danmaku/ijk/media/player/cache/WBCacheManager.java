/*
 * Java front end to a native cache manager. The constructor loads the native libraries, and each
 * public method checks its arguments and then forwards to a private native method, or returns a
 * fixed fallback without calling native code when input is rejected. Only createCacheManager and
 * checkCacheExist check LibraryLoaderHelper.mIsLibLoaded. Every other call goes straight to native
 * code.
 */
package tv.danmaku.ijk.media.player.cache;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.LibraryLoaderHelper;

public class WBCacheManager {
    private static final String TAG = "WBC";

    /**
     * Loading goes through loadLibrariesOnce with the local loader. Whether it succeeded is read
     * later from LibraryLoaderHelper.mIsLibLoaded, not from this constructor.
     */
    public WBCacheManager() {
        LibraryLoaderHelper.loadLibrariesOnce(LibraryLoaderHelper.sLocalLibLoader);
    }

    /**
     * A null path or an unloaded library makes this a silent no-op, with nothing returned to
     * signal it.
     */
    public void createCacheManager(String cacheConfigPath) {
        if (cacheConfigPath != null && LibraryLoaderHelper.mIsLibLoaded)
            nativeCreateCacheManager(cacheConfigPath);

    }

    public void destroyCacheManager() {
        nativeDestroyCacheManager();
    }


    /**
     * A null list throws NullPointerException at toArray, before the null check in the array
     * overload is reached.
     */
    public int createNewCacheTasks(ArrayList<WBCacheTaskInfo> cacheTaskInfo) {
        WBCacheTaskInfo[] taskArray = cacheTaskInfo.toArray(new WBCacheTaskInfo[0]);
        return createNewCacheTasks(taskArray);
    }

    /**
     * Returns -1 for a null array. Otherwise it returns whatever the native side reports.
     */
    public int createNewCacheTasks(WBCacheTaskInfo[] cacheTaskInfo) {
        if (cacheTaskInfo == null)
            return -1;
        else
            return nativeCreateNewCacheTasks(cacheTaskInfo);
    }

    /**
     * As with the task list, a null key list throws here. An empty list becomes an empty array and
     * is still forwarded.
     */
    public void destroyCacheTasks(ArrayList<String> keys, int cacheType) {
        String[] keyArray = keys.toArray(new String[0]);
        destroyCacheTasks(keyArray, cacheType);
    }

    /**
     * Keys are forwarded unchecked, including null.
     */
    public void destroyCacheTasks(String[] keys, int cacheType) {
        natvieDestroyCacheTasks(keys, cacheType);
    }

    public void destroyCacheTask(int ackNum, final String key, int cacheType) {
        nativeDestroyCacheTask(ackNum, key, cacheType);
    }

    public int clearAllTask() {
        return nativeClearAllTask();
    }

    /**
     * A null key yields -1 without a native call.
     */
    public int checkCacheType(String key) {
        if (key == null)
            return -1;
        else
            return nativeCheckCacheType(key);
    }

    public void setHttpOptions(final String key, final String value) {
        if (key != null)
            nativeSetHttpOptions(key, value);
    }

    public void setHttpOptionsLong(final String key, int value) {
        if (key != null)
            nativeSetHttpOptionsLong(key, value);
    }

    /**
     * Zero is forwarded. A negative limit such as -1 is only logged at info level and dropped,
     * leaving the previous limit in place.
     */
    public void setMaximumNumberOfCacheTask(int maximum) {
        if (maximum >= 0)
            nativeSetMaximumNumberOfCacheTask(maximum);
        else
            Log.i(TAG, "setMaximumNumberOfCacheTask input limit < 0\n");
    }

    public void setCacheTaskFirstInLastOutEnabled(int enabled) {
        nativeSetCacheTaskFirstInLastOutEnabled(enabled);
    }

    public String[] getAllUncompleteTaskIds() {
        return nativeGetAllUncompleteCacheTaskIds();
    }

    /**
     * Returns 0 without a native call when the library is not loaded. Null arguments are passed
     * through unchecked.
     */
    public int checkCacheExist(String cachePath, String key) {

        return LibraryLoaderHelper.mIsLibLoaded ? nativeCheckCacheExist(cachePath, key) : 0;
    }

    public String getCachePathString(String key) {
        return key == null ? null : nativeGetCachePathString(key);
    }

    /**
     * Either a null key or a negative priority gives -1. For example, priority -2 returns -1,
     * while priority 0 is forwarded.
     */
    public int setCachePriority(String key, int priority) {
        return key == null || priority < 0 ? -1 : nativeSetCachePriority(key, priority);
    }

    public Bundle getCacheParameters(String key) {
        return key == null ? null : nativeGetCacheParameters(key);
    }

    /**
     * Negative priorities are ignored silently.
     */
    public void destroyCacheTaskByPriority(int priority) {
        if (priority >= 0)
            nativeDestroyCacheTaskByPriority(priority);
    }

    /**
     * A negative priority yields null instead of an array.
     */
    public String[] getUnFinishTaskKeys(int priority) {
        return priority < 0 ? null : nativeGetUnFinishTaskKeys(priority);
    }

    public int[] getNoRetryErrorCode() {
        return nativeGetNoRetryErrorCode();
    }

    /**
     * These declarations bind by name to functions in the loaded native library, so renaming any
     * of them, or its class or package, breaks the binding at call time.
     */
    private native void nativeCreateCacheManager(String cacheConfigPath);

    private native void nativeDestroyCacheManager();

    private native int nativeCreateNewCacheTasks(WBCacheTaskInfo[] cacheTaskInfo);

    private native void nativeDestroyCacheTask(int ackNum, final String key, int cacheType);

    private native int nativeClearAllTask();

    private native int nativeCheckCacheType(String key);

    private native void nativeSetHttpOptions(final String key, final String value);

    private native void nativeSetHttpOptionsLong(final String key, int value);

    private native void nativeSetMaximumNumberOfCacheTask(int maximum);

    private native void nativeSetCacheTaskFirstInLastOutEnabled(int enabled);

    private native String[] nativeGetAllUncompleteCacheTaskIds();

    private native int nativeCheckCacheExist(String cachePath, String key);

    private native String nativeGetCachePathString(String key);

    private native int nativeSetCachePriority(String key, int priority);

    private native Bundle nativeGetCacheParameters(String key);

    private native void nativeDestroyCacheTaskByPriority(int priority);

    private native String[] nativeGetUnFinishTaskKeys(int priority);

    private native int[] nativeGetNoRetryErrorCode();

    private native void natvieDestroyCacheTasks(String[] url, int cacheType);
}
