/*
 * Wraps the HotSearchItem entries of a hot-search response in hot_list.
 */
package com.weibo.saturn.search.model;

import java.util.ArrayList;

public class HotSearchResult {

    public ArrayList<HotSearchItem> hot_list;
}
