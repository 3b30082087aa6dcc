/*
 * Describes one channel entry with its name, container id, position and a nested extra block
 * carrying count and paging values.
 */
package com.weibo.saturn.feed.model;

public class ChannelItem {
    public String name;
    public String container_id;
    public int index;
    public ChannelExtra extra;

    public static class ChannelExtra {
        public String containerid;
        public int count;
        public int page;
        public int v_p;
    }
}
