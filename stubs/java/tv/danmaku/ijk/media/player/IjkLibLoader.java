// Stand-in for ijkplayer's IjkLibLoader (not served by any registry).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
