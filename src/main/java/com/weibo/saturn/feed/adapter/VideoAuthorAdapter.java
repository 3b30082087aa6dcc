/*
 * Lists an author's videos under an optional profile header. When an author is set, position 0 is
 * a header row of view type 0 and every video row shifts down by one. getItemViewType decides the
 * row kind, createItemHolder inflates the matching layout, and onBindItem maps the adapter
 * position back to a feed item index.
 */
package com.weibo.saturn.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.feed.view.FeedVideoInfoViewHolder;
import com.weibo.saturn.feed.view.VideoAuthorViewHolder;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;

import java.util.ArrayList;

public class VideoAuthorAdapter extends ItemClickAdapter {
    private VideoAuthor author;
    private ArrayList<FeedItem> feedItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Example: with an author set, 3 videos give 4 rows; with no author they give 3.
        return feedItems.size() + (author == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with an author is the header. Every other row is type 1, including
        // position 0 when there is no author.
        return position == 0 && author != null ? 0 : 1;
    }

    @Override
    public void onBindItem(com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            VideoAuthorViewHolder videoAuthorViewHolder = (VideoAuthorViewHolder)holder;
            videoAuthorViewHolder.bindAuthor(author);
        } else {
            // Removes the header offset, so with an author position 2 maps to feed item 1. A null
            // item leaves the holder unbound.
            FeedItem feedItem = getFeedItem(author == null ? position : position - 1);
            if (feedItem != null) {
                FeedVideoInfoViewHolder videoInfoViewHolder = (FeedVideoInfoViewHolder)holder;
                videoInfoViewHolder.bindFeedItem(feedItem);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FeedItem getFeedItem(int position) {
        return position >= 0 && position < feedItems.size() ? feedItems.get(position) : null;
    }

    public com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder holder;
        // The header layout is inflated with the parent's context, while video rows use the
        // application context.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_profile_user, parent, false);
            holder = new VideoAuthorViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(ApolloApplication.getContext()).inflate(R.layout.item_video_recommend_layout, parent, false);
            holder = new FeedVideoInfoViewHolder(itemView);
        }

        return holder;
    }

    public void setAuthor(VideoAuthor author) {
        // Does not notify, so the header shows only after the next refresh, such as setFeedItems
        // or appendFeedItems.
        this.author = author;
    }

    public void setFeedItems(ArrayList<FeedItem> items) {
        if (items != null) {
            feedItems.clear();
            feedItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void appendFeedItems(ArrayList<FeedItem> items) {
        if (items != null) {
            feedItems.addAll(items);
            notifyDataSetChanged();
        }
    }
}
