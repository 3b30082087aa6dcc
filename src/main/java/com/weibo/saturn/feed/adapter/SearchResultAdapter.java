/*
 * Feeds a RecyclerView with search results held as FeedItem objects, using each item's dataType as
 * the row's view type. Types 5 and 6 become title rows bound with the item's channel, and every
 * other type becomes a video row bound with the item and the current search key. setResults
 * replaces the list and appendResults extends it, each followed by a full refresh.
 */
package com.weibo.saturn.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.search.viewholder.TitleViewHolder;
import com.weibo.saturn.search.viewholder.VideoViewHolder;

import java.util.ArrayList;

public class SearchResultAdapter extends ItemClickAdapter {
    protected ApolloProvider context;
    protected ArrayList<FeedItem> results = new ArrayList<>();
    private String searchKey;

    public SearchResultAdapter(ApolloProvider context, String searchKey) {
        this.context = context;
        this.searchKey = searchKey;
    }
    /**
     * Triggers no refresh, so rows already shown keep the old key until they are rebound.
     */
    public void setSearchKey(String searchKey){
        this.searchKey = searchKey;
    }

    /**
     * A null argument leaves the current list and skips the refresh, while a non-null list, even
     * an empty one, replaces the contents.
     */
    public void setResults(ArrayList<FeedItem> results) {
        if (this.results == null) {
            this.results = new ArrayList<>();
        }

        if (results != null) {
            this.results.clear();
            this.results.addAll(results);
            notifyDataSetChanged();
        }
    }

    public void appendResults(ArrayList<FeedItem> items) {
        if (items != null) {
            results.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null rather than throwing for an index outside 0 to size-1, such as -1 or size.
     */
    public FeedItem getResult(int position) {
        return position < results.size() && position >= 0? results.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getResult, there is no bounds check here, so an out-of-range position throws.
        return results.get(position).dataType;
    }

    @Override
    public void onBindItem(com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder holder, int position) {
        // view types 5 and 6 are section titles
        if (getItemViewType(position) == 5 ||
                getItemViewType(position) == 6) {
            TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
            // Passes the view type along so the holder can tell type 5 from type 6.
            titleViewHolder.bindTitle(results.get(position).channel, getItemViewType(position));
        } else {
            VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
            videoViewHolder.bind(results.get(position),searchKey);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder holder = null;
        if (viewType == 5 || viewType == 6) {
            // Title rows inflate from the provider's current context rather than the parent's
            // context, not attached to the parent.
            View titleView = LayoutInflater.from(context.getApolloCore().currentContext).inflate(R.layout.search_item_title_layout, parent, false);
            holder = new TitleViewHolder(titleView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_video_item_layout, parent, false);
            holder = new VideoViewHolder(v);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
