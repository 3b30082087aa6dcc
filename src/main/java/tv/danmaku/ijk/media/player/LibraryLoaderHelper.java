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

                libLoader.loadLibrary("weiboffmpeg");
                libLoader.loadLibrary("weibosdl");
                libLoader.loadLibrary("weibocache");
                libLoader.loadLibrary("weiboplayer");

                mIsLibLoaded = true;
            }
        }
    }
}
