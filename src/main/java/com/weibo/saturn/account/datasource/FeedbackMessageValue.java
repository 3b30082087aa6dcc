/*
 * Wraps a data payload that holds a list of feedback messages and an unread count.
 */
package com.weibo.saturn.account.datasource;

import java.util.ArrayList;

public class FeedbackMessageValue {

    public FeedbackData data;

    public static class FeedbackData {
        public ArrayList<FeedbackDetailMessage> cards;
        public int unread;
    }
}
