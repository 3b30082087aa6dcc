package com.weibo.saturn.feed.database.channel;

import com.weibo.saturn.feed.model.ChannelItem;

import java.util.List;

public interface ChannelDao {

    List<ChannelItem> getAll();

    void insert(ChannelItem item);

    void deleteAll();
}
