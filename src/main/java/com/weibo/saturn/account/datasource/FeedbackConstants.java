/*
 * Integer codes for a chat item's side and its send state; both groups reuse the values 0 and 1.
 */
package com.weibo.saturn.account.datasource;

public class FeedbackConstants {

    public static final int CHAT_ITEM_TYPE_RIGHT = 0;
    public static final int CHAT_ITEM_TYPE_LEFT = 1;

    public static final int CHAT_ITEM_SEND_SUCCESS = 0;
    public static final int CHAT_ITEM_SENDING = 1;
    public static final int CHAT_ITEM_SEND_ERROR = 2;

}
