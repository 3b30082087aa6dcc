package com.weibo.saturn.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.holder.VideoSaveViewHolder;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

import java.util.ArrayList;

/**
 * 我的下载：已下载完成的视频列表
 */
public class VideoSaveAdapter extends ItemClickAdapter {
    private ArrayList<ApolloDownLoadInfo> items = new ArrayList<>();
    private ApolloProvider context;

    public VideoSaveAdapter(ApolloProvider context) {
        this.context = context;
    }

    public void setData(ArrayList<ApolloDownLoadInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<ApolloDownLoadInfo> getDataList() {
        return items;
    }

    public ApolloDownLoadInfo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setDeleteMode(boolean deleteMode) {
        for (ApolloDownLoadInfo info : items) {
            FeedItem item = (FeedItem) info.extraObject;
            item.deleteModel = deleteMode;
            item.deleteCheck = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 全选；已全选时全部取消
     */
    public void selectAll() {
        boolean allChecked = true;
        for (ApolloDownLoadInfo info : items) {
            if (!((FeedItem) info.extraObject).deleteCheck) {
                allChecked = false;
                break;
            }
        }
        for (ApolloDownLoadInfo info : items) {
            ((FeedItem) info.extraObject).deleteCheck = !allChecked;
        }
        notifyDataSetChanged();
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_save_layout, parent, false);
        return new VideoSaveViewHolder(itemView, this, context);
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        ((VideoSaveViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
