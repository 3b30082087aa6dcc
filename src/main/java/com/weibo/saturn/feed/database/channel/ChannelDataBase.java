package com.weibo.saturn.feed.database.channel;

import com.weibo.saturn.framework.common.datebase.AppDatabase;

public abstract class ChannelDataBase extends AppDatabase {
    public abstract ChannelDao getChannelDao();
}
