/*
 * Holds a single mutable integer property identifier used by the player.
 */
package tv.danmaku.ijk.media.player;

public class PlayerConstants {

    public static int PROPERTY_FUNC_LOG_ID = 60001;
}
