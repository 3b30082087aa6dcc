/*
 * Holds a public integer total and a public list of video authors, with no logic.
 */
package com.weibo.saturn.relation.model;

import com.weibo.saturn.feed.model.VideoAuthor;

import java.util.ArrayList;

public class RecommendUserResult {
    public int total;
    public ArrayList<VideoAuthor> users;
}
