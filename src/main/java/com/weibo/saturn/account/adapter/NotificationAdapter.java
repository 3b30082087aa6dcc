package com.weibo.saturn.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.datasource.MessageCountResult;
import com.weibo.saturn.account.datasource.SystemMessage;
import com.weibo.saturn.account.datasource.VideoMessage;
import com.weibo.saturn.account.holder.MessageViewHolder;
import com.weibo.saturn.account.holder.SystemMessageViewHolder;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表：VideoMessage（赞/回复）或 SystemMessage（小助手）；
 * 消息通知页顶部可带一条最新系统消息的头部。
 */
public class NotificationAdapter extends ItemClickAdapter {
    private static final int TYPE_MESSAGE = 0;
    public static final int TYPE_HEADER = 1;
    private static final int TYPE_SYSTEM = 2;

    private ArrayList<Object> items = new ArrayList<>();
    private SystemMessage headerMessage;
    private MessageCountResult countResult;

    public void setHeader(SystemMessage message, MessageCountResult count) {
        headerMessage = message;
        countResult = count;
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return headerMessage != null;
    }

    public void setData(List<?> list) {
        items.clear();
        addData(list);
    }

    public void addData(List<?> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return items.size();
    }

    public int getItemType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        return items.get(position - (hasHeader() ? 1 : 0)) instanceof VideoMessage ? TYPE_MESSAGE : TYPE_SYSTEM;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MESSAGE) {
            return new MessageViewHolder(inflater.inflate(R.layout.item_message_layout, parent, false));
        }
        View itemView = inflater.inflate(R.layout.item_system_message_layout, parent, false);
        SystemMessageViewHolder holder = new SystemMessageViewHolder(itemView);
        if (viewType == TYPE_SYSTEM) {
            holder.resetMargins();
        }
        return holder;
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        int unread = countResult == null ? 0 : countResult.count;
        int type = getItemType(position);
        if (type == TYPE_HEADER) {
            ((SystemMessageViewHolder) holder).bind(headerMessage, countResult == null ? 0 : countResult.syscount);
            return;
        }
        int index = position - (hasHeader() ? 1 : 0);
        if (type == TYPE_MESSAGE) {
            ((MessageViewHolder) holder).bind((VideoMessage) items.get(index), index, unread);
        } else {
            ((SystemMessageViewHolder) holder).bind((SystemMessage) items.get(index), 0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasHeader() ? 1 : 0);
    }
}
