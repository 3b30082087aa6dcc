/*
 * A list of VideoMessage entries, together with the max_id and since_id strings that come with it.
 */
package com.weibo.saturn.account.datasource;

import java.util.ArrayList;

public class VideoMessageResult {
    public String max_id;
    public String since_id;

    public ArrayList<VideoMessage> notifications;
}
