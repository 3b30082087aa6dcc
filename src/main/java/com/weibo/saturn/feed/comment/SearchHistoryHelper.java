/*
 * Static helpers that each open the "searchData" database through the app's DatabaseManager
 * service and act on its search-history DAO: read up to 15 stored entries, insert a timestamped
 * key, or delete every entry. No state is kept between calls; each one looks up the database
 * again.
 */
package com.weibo.saturn.feed.comment;

import com.weibo.saturn.feed.database.searchhistory.SearchHistoryDao;
import com.weibo.saturn.feed.database.searchhistory.SearchHistoryDataBase;
import com.weibo.saturn.feed.model.SearchData;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;

import java.util.ArrayList;

public class SearchHistoryHelper {

    //最多15条
    public static ArrayList<SearchData> getSearchHistory() {
        SearchHistoryDao dao = null;
        DatabaseManager dbman = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
        SearchHistoryDataBase dataBase = dbman.createDatabase(SearchHistoryDataBase.class, "searchData");
        dao = dataBase.getSearchHistoryDao();
        // The cast requires the DAO to return an ArrayList instance.
        ArrayList<SearchData> all = (ArrayList<SearchData>) dao.getAll();
        ArrayList<SearchData> temp = all;
        // Only the first 15 entries, in DAO order, are kept: with 20 stored, entries 0 to 14 are
        // copied. A null list, or one of 15 or fewer, is returned as is.
        if (all != null && all.size() > 15) {
            temp = new ArrayList<>();
            for (int i = 0; i < 15; i++) {
                temp.add(all.get(i));
            }
        }
        return temp;
    }

    //保存搜索历史
    public static void saveSearch(String key) {
        SearchData searchData = new SearchData();
        // Timestamp in milliseconds since the epoch, stored with the key.
        searchData.date = System.currentTimeMillis();
        searchData.searchKey = key;
        SearchHistoryDao dao = null;
        DatabaseManager dbman = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
        SearchHistoryDataBase dataBase = dbman.createDatabase(SearchHistoryDataBase.class, "searchData");
        dao = dataBase.getSearchHistoryDao();
        dao.insert(searchData);
    }

    //清空搜索历史
    public static void clearSearchHistory() {

        DatabaseManager dbman = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
        SearchHistoryDataBase dataBase = dbman.createDatabase(SearchHistoryDataBase.class, "searchData");
        SearchHistoryDao searchHistoryDao = dataBase.getSearchHistoryDao();
        searchHistoryDao.deleteAll();
    }
}
