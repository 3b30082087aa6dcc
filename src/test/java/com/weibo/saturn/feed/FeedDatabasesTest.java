package com.weibo.saturn.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.feed.comment.SearchHistoryHelper;
import com.weibo.saturn.feed.database.channel.ChannelDao;
import com.weibo.saturn.feed.database.channel.ChannelDataBase;
import com.weibo.saturn.feed.model.ChannelItem;
import com.weibo.saturn.feed.model.SearchData;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedDatabasesTest {

    @Test
    public void searchHistoryShowsTheNewest15() throws Exception {
        SearchHistoryHelper.clearSearchHistory();
        for (int i = 1; i <= 17; i++) {
            SearchHistoryHelper.saveSearch("词" + i);
            Thread.sleep(2);
        }
        SearchHistoryHelper.saveSearch("词3");
        List<SearchData> shown = SearchHistoryHelper.getSearchHistory();
        assertEquals(15, shown.size());
        assertEquals("词3", shown.get(0).searchKey);
        assertEquals("词17", shown.get(1).searchKey);
        assertEquals("词4", shown.get(14).searchKey);
    }

    @Test
    public void channelCacheReadsBackWhatWasStored() {
        ChannelDao dao = BaseApplication.getSysCore().getAppService(DatabaseManager.class)
                .createDatabase(ChannelDataBase.class, "channel").getChannelDao();
        dao.deleteAll();
        ChannelItem hot = new ChannelItem();
        hot.name = "推荐";
        hot.container_id = "231101_hot";
        hot.extra = new ChannelItem.ChannelExtra();
        hot.extra.containerid = "231101_hot";
        hot.extra.count = 5;
        ChannelItem fun = new ChannelItem();
        fun.name = "搞笑";
        fun.container_id = "231101_fun";
        fun.index = 1;
        dao.insert(hot);
        dao.insert(fun);

        List<ChannelItem> read = dao.getAll();
        assertEquals(2, read.size());
        assertEquals("推荐 231101_hot 5", read.get(0).name + " " + read.get(0).extra.containerid + " " + read.get(0).extra.count);
        assertEquals("搞笑 231101_fun 1", read.get(1).name + " " + read.get(1).container_id + " " + read.get(1).index);
        assertNull(read.get(1).extra);
    }
}
