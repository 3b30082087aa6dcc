/*
 * Declares an empty interface with no methods to implement.
 */
package com.weibo.saturn.video.listener;

public interface VideoPlayCallback {
}
