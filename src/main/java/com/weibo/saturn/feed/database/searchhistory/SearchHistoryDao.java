package com.weibo.saturn.feed.database.searchhistory;

import com.weibo.saturn.feed.model.SearchData;

import java.util.List;

public interface SearchHistoryDao {

    // newest first
    List<SearchData> getAll();

    void insert(SearchData searchData);

    void deleteAll();
}
