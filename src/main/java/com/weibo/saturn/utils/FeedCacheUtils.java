package com.weibo.saturn.utils;

import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.database.video.VideoDao;
import com.weibo.saturn.feed.database.video.VideoDataBase;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

// 频道首页视频缓存（VideoDataBase），在后台线程调用
public class FeedCacheUtils {

    private static VideoDao dao(ApolloProvider context) {
        return context.getAppService(DatabaseManager.class).createDatabase(VideoDataBase.class, "video").videoDao();
    }

    public static void saveFeeds(ApolloProvider context, List<FeedItem> feeds, String channel) {
        VideoDao dao = dao(context);
        dao.deleteChannel(channel);
        if (feeds != null) {
            for (FeedItem feedItem : feeds) {
                feedItem.channel = channel;
                dao.saveVideoWithSizes(feedItem);
            }
        }
    }

    public static ArrayList<FeedItem> loadFeeds(ApolloProvider context, String channel) {
        return new ArrayList<>(dao(context).queryVideosWithSizes(channel));
    }
}
