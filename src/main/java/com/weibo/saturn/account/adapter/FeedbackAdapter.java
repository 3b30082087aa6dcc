package com.weibo.saturn.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.datasource.FeedbackConstants;
import com.weibo.saturn.account.datasource.FeedbackDetailMessage;
import com.weibo.saturn.account.holder.ChatMessageViewHolder;
import com.weibo.saturn.account.holder.ChatSimpleViewHolder;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

import java.util.ArrayList;

/**
 * 意见反馈对话：自己发的在右（form 0），客服回复在左（form 1）
 */
public class FeedbackAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private ArrayList<FeedbackDetailMessage> messages = new ArrayList<>();
    private OnItemClickListener listener;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FeedbackDetailMessage getItem(int position) {
        return messages.get(position);
    }

    public void setMessages(ArrayList<FeedbackDetailMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    //重发的消息已在列表中，只刷新
    public void addMessage(FeedbackDetailMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
        notifyDataSetChanged();
    }

    public void refreshMessage(FeedbackDetailMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messages.get(i).uuid, message.uuid)) {
                messages.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).form == FeedbackConstants.CHAT_ITEM_TYPE_LEFT
                ? FeedbackConstants.CHAT_ITEM_TYPE_LEFT : FeedbackConstants.CHAT_ITEM_TYPE_RIGHT;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == FeedbackConstants.CHAT_ITEM_TYPE_LEFT) {
            return new ChatSimpleViewHolder(inflater.inflate(R.layout.item_chat_left, parent, false), context, this);
        }
        return new ChatMessageViewHolder(inflater.inflate(R.layout.item_chat_right, parent, false), context, this);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        if (holder instanceof ChatSimpleViewHolder) {
            ((ChatSimpleViewHolder) holder).bind(messages.get(position), position);
        } else {
            ((ChatMessageViewHolder) holder).bind(messages.get(position), position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
