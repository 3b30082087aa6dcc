/*
 * Holds the feed items for a watched or collected video list in an ArrayList the adapter owns, and
 * hands each one to VideoViewHolder with a flag saying whether the row starts a new date group.
 * onBindItem sets that flag by comparing the first ten characters of an item's display time with
 * the previous item's. Delete mode and selection are kept as deleteModel and deleteCheck flags on
 * the FeedItem objects themselves, which the holder reads when it binds. So each method that
 * changes them ends with notifyDataSetChanged to rebind the visible rows.
 */
package com.weibo.saturn.account.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.holder.VideoViewHolder;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoActionAdapter extends ItemClickAdapter {
    private ArrayList<FeedItem> items;
    private ApolloProvider context;

    private boolean deleteMode = false;

    public VideoActionAdapter(ApolloProvider context){
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clears and then copies the elements, so the caller's list object is not kept; later changes
     * to it do not reach the adapter.
     */
    public void replaceItems(ArrayList<FeedItem> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Turning delete mode on or off also clears every item's check, so a selection never carries
     * over from one toggle to the next.
     */
    public void setDeleteMode(boolean deleteMode){
        if(items != null && items.size() > 0){
            for(FeedItem item : items){
                item.deleteModel = deleteMode;
                item.deleteCheck = false;
            }
        }
        notifyDataSetChanged();
    }
    public void appendItems(ArrayList<FeedItem> list){
        items.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        VideoViewHolder vh = (VideoViewHolder)holder;
        // This may be null when the item has neither play_time nor collect_time.
        String current_play_time = getDisplayTime(items.get(position));
        int viewType;
        // viewType 0 makes the holder show the date header and 1 hides it; the first row always
        // gets a header.
        if (position == 0) {
            viewType = 0;
        } else if (TextUtils.isEmpty(current_play_time)) {
            viewType = 1;
        } else {
            // The first ten characters are the part VideoViewHolder reads as year, month and day.
            // A non-empty time shorter than ten characters throws StringIndexOutOfBoundsException
            // here.
            String current_time = current_play_time.substring(0, 10);

            String pre_play_time = getDisplayTime(items.get(position - 1));
            // The row joins the previous group only if the previous item's time starts with the
            // same day prefix. A previous item with no time forces a new header.
            if (pre_play_time != null && pre_play_time.startsWith(current_time)) {
                viewType = 1;
            } else {
                viewType = 0;
            }
        }

        vh.bind(getItem(position), position, viewType);
    }

    /**
     * When both fields are non-empty, collect_time wins because it is assigned last.
     * VideoViewHolder repeats this rule, and the two copies must match or the header text will
     * disagree with the grouping.
     */
    private String getDisplayTime(FeedItem item){
        String time = null;
        if (!TextUtils.isEmpty(item.play_time)){
            time = item.play_time;
        }

        if (!TextUtils.isEmpty(item.collect_time)){
            time = item.collect_time;
        }

        return time;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and the viewType argument is not used. Header or no
        // header is decided at bind time instead.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_recommend_layout,parent,false);
        return new VideoViewHolder(itemView, context,this);
    }

    @Override
    public int getItemCount() {
        // items is set in the constructor and never reassigned, so this is simply its size.
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    public FeedItem getItem(int position){
        // An index outside 0 to size minus 1 returns null instead of throwing.
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    public ArrayList<FeedItem> getItems(){
        // Returns the live list. A caller that changes it must call notifyDataSetChanged for the
        // rows to follow.
        return items;
    }



    /**
     * 全选
     */
    public void toggleSelectAll(){
        // Checks all items unless every one is already checked, in which case it unchecks all.
        // With 3 items and 2 checked, one call checks all 3 and a second call clears them. An
        // empty list does nothing and skips the notify.
        boolean allChecked = true;
        if(items != null && items.size() > 0){
            for(FeedItem item : items){
                if(!item.deleteCheck){
                    allChecked = false;
                    break;
                }
            }
            for(FeedItem item: items){
                item.deleteCheck = !allChecked;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 删除选择的item
     */
    public void deleteCheckedItems(){
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would throw.
        Iterator<FeedItem> iterator = items.iterator();
        while(iterator.hasNext()){
            FeedItem item = iterator.next();
            if(item.deleteCheck){
                iterator.remove();
            }
        }

        notifyDataSetChanged();
    }

}
