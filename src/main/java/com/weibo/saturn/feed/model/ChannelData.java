/*
 * Holds a channel list response: a version string plus the ordered channel entries.
 */
package com.weibo.saturn.feed.model;

import java.util.ArrayList;

public class ChannelData {
    public String version;
    public ArrayList<ChannelItem> data;
}
