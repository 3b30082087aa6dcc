/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage (the message a Weibo share sends).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
