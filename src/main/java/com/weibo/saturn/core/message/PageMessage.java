/*
 * Declares only a nested enum with the two constants KEEP and ONCE.
 */
package com.weibo.saturn.core.message;

/**
 * 页面消息
 */

public class PageMessage {

    public enum MessageType {
        KEEP, ONCE
    }

}
