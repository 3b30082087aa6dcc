/*
 * Drives the video feed list of one channel. It holds the feed items, creates a
 * FeedVideoViewHolder for each row with the provider and channel, and binds each holder to its
 * item and position. Whole loads replace or append items, and removeFeedItem drops one by vid. The
 * adapter registers itself as each holder's recommend listener, so onRecommendLoaded can splice a
 * recommended item into the list at a given position.
 */
package com.weibo.saturn.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.listener.FeedItemListener;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.view.FeedVideoViewHolder;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;

import java.util.ArrayList;

public class FeedListAdapter extends ItemClickAdapter implements FeedItemListener {
    protected ApolloProvider context;
    protected ArrayList<FeedItem> feedItems = new ArrayList<>();
    private String channel;

    public FeedListAdapter(ApolloProvider context, final String channel) {
        this.context = context;
        this.channel = channel;
    }

    public void removeFeedItem(FeedItem currentItem) {
        if (currentItem == null) {
            return;
        }

        int idx = -1;

        // Finds the first item with the same vid; when no item matches, idx stays -1 and nothing
        // changes.
        for (int i = 0; i < feedItems.size(); i++) {
            if (feedItems.get(i).vid.equals(currentItem.vid)) {
                idx = i;
                break;
            }
        }

        if (idx >= 0) {
            Log.v("feed", "移除列表" + idx);
            feedItems.remove(idx);
            notifyItemRemoved(idx);
            if (getItemCount() >= 0) {
                // Holders are bound with their position, so every remaining row is marked changed
                // and shifted rows rebind with their new index.
                notifyItemRangeChanged(0, getItemCount());
            }
        }
    }

    public void setFeedItems(ArrayList<FeedItem> feedItems) {
        if (this.feedItems == null) {
            this.feedItems = new ArrayList<>();
        }

        if (feedItems != null) {
            this.feedItems.clear();
            this.feedItems.addAll(feedItems);
            notifyDataSetChanged();
        }
    }

    public void appendFeedItems(ArrayList<FeedItem> items) {
        if (items != null) {
            feedItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public FeedItem getFeedItem(int position) {
        // Returns null instead of throwing for an out-of-range position, for example -1 or the
        // list size.
        return position < feedItems.size() && position >= 0? feedItems.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindItem(com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder holder, int position) {
        FeedVideoViewHolder feedVideoViewHolder = (FeedVideoViewHolder)holder;

        FeedItem feedItem = feedItems.get(position);

        feedVideoViewHolder.bindItem(feedItem, position);
    }


    public com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_feed_item, parent, false);
        FeedVideoViewHolder feedVideoViewHolder = new FeedVideoViewHolder(v, this, context, channel);
        feedVideoViewHolder.setRecommendListener(this);
        return feedVideoViewHolder;
    }

    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    public ArrayList<FeedItem> getFeedItems(){
        // Returns the live list, so changes made through it skip adapter notifications.
        return this.feedItems;
    }

    @Override
    public void onRecommendLoaded(FeedItem feedItem, int position) {
        // Accepts positions from 0 through the list size inclusive, where position equal to size
        // appends. Example: with 5 items and position 2, the item is inserted at 2 and rows 3 to 5
        // (count 3) are marked changed so their bound positions refresh. At position 5 no range
        // change is sent.
        if (feedItems != null && feedItems.size() >= position) {
            feedItems.add(position, feedItem);
            notifyItemInserted(position);
            if (getItemCount() > position + 1) {
                notifyItemRangeChanged(position + 1, getItemCount() - (position + 1));
            }
        }
    }
}
