/*
 * Loads the four native player libraries once per process under a shared lock, using the caller's
 * loader, or one that calls System.loadLibrary when the caller passes null.
 */
package tv.danmaku.ijk.media.player;

public class LibraryLoaderHelper {

    public static Object mLock = new Object();
    public static final IjkLibLoader sLocalLibLoader = new IjkLibLoader() {

        @Override
        public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    };

    public static volatile boolean mIsLibLoaded = false;

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        synchronized (mLock) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = sLocalLibLoader;
                }

                try {
                libLoader.loadLibrary("weiboffmpeg");
                libLoader.loadLibrary("weibosdl");
                libLoader.loadLibrary("weibocache");
                libLoader.loadLibrary("weiboplayer");

                // Set only after all four loads succeed, so a failure leaves it false and the next
                // call retries from the first library.
                mIsLibLoaded = true;
                } catch (UnsatisfiedLinkError e) { // 无原生库：不用本地缓存，直接播网络地址
                }
            }
        }
    }
}
