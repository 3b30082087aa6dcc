/*
 * Supplies a fixed hot-search list by parsing an embedded JSON string into a HotSearchResult, with
 * no network or disk access.
 */
package com.weibo.saturn.search.hotsearch;

import com.weibo.saturn.framework.util.GsonUtils;
import com.weibo.saturn.search.model.HotSearchResult;

public class HotSearchRepository {

    /**
     * The JSON holds a hot_list array of objects that each carry only title_sub, plus a code of 0;
     * these keys must match the fields of HotSearchResult to be filled.
     */
    private static String hotSearchJson = "{\n" +
            "\t\"hot_list\": [{\n" +
            "\t\t\"title_sub\": \"微博热搜\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"冯提莫 红毯\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"蒋梦婕寻找失联助理\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"邓超帮唱鹿晗\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"厂长 输出\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"宋茜 翻牌\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"母猫意外怀孕生混血\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"RNG 冠军\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"章泽天\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"邓超何炅旧照\"\n" +
            "\t}, {\n" +
            "\t\t\"title_sub\": \"更多热搜 \"\n" +
            "\t}],\n" +
            "\t\"code\": 0\n" +
            "}";

    /**
     * The string is parsed again on every call; nothing is cached here.
     */
    public static HotSearchResult loadHotSearch() {
        return GsonUtils.fromJson(hotSearchJson,HotSearchResult.class);
    }
}
