package com.weibo.saturn.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.holder.DownloadViewHolder;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

import java.util.ArrayList;

/**
 * 缓存管理：下载中（未完成）的任务列表
 */
public class DownloadAdapter extends ItemClickAdapter {
    private ArrayList<ApolloDownLoadInfo> items = new ArrayList<>();
    private ApolloProvider context;

    public DownloadAdapter(ApolloProvider context) {
        this.context = context;
    }

    public void replaceItems(ArrayList<ApolloDownLoadInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<ApolloDownLoadInfo> getItems() {
        return items;
    }

    public ApolloDownLoadInfo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * 带最新进度的下载信息
     */
    public ApolloDownLoadInfo getDownloadInfo(int position) {
        ApolloDownLoadInfo info = getItem(position);
        if (info != null) {
            ApolloDownLoadInfo latest = ApolloApplication.getSysCore().getAppService(DownLoadDao.class).findByUrl(info.infoId);
            if (latest != null) {
                info.downloadSize = latest.downloadSize;
                info.totalSize = latest.totalSize;
                info.state = latest.state;
            }
        }
        return info;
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
    public void toggleSelectAll() {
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

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloading_layout, parent, false);
        return new DownloadViewHolder(itemView, context, this);
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        ((DownloadViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
