/*
 * Shows VideoAuthor rows in item_recommend_user views bound by FollowViewHolder, and forwards taps
 * to an optional OnUserClickListener. onCreateViewHolder delegates to createHolder, which hands
 * this adapter to each holder. onBindItem casts every holder to FollowViewHolder and binds the
 * author and position. addUsers appends and setUsers replaces; both ignore null and trigger a full
 * rebind.
 */
package com.weibo.saturn.relation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.relation.holder.FollowViewHolder;

import java.util.ArrayList;

public class ClickableUserAdapter extends ItemClickAdapter {

    /**
     * Receives the tapped author, which is null when the position was out of range.
     */
    public interface OnUserClickListener {
        void onUserClick(VideoAuthor user);
    }

    private ArrayList<VideoAuthor> users;

    private OnUserClickListener listener;

    public ClickableUserAdapter() {
        users = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void addUsers(ArrayList<VideoAuthor> users) {
        // 判空防止NPE
        if (users != null) {
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }

    public void setUsers(ArrayList<VideoAuthor> users) {
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        // Uses getUser, so an out-of-range position binds null instead of throwing.
        followViewHolder.bind(getUser(position), position);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_user, null);
        return new FollowViewHolder(view, this);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    public VideoAuthor getUser(int position) {
        // Positions outside 0..size-1 return null; for example, with 3 users, position 3 or -1
        // gives null.
        if (users != null && (position < 0 || position >= users.size())) {
            return null;
        }
        return users.get(position);
    }


    /**
     * Rebinds every row before the listener runs; with no listener set, a tap only refreshes the
     * list.
     */
    public void onItemClick(int pos) {
        VideoAuthor user = getUser(pos);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onUserClick(user);
        }
    }

    public void setOnItemClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }
}
