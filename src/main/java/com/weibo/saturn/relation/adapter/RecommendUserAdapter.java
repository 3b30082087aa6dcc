/*
 * Lists VideoAuthor rows in item_recommend_user views bound by AuthorViewHolder, with no click
 * callback. setUsers replaces the list and addUsers appends to it, each followed by
 * notifyDataSetChanged for a full rebind. onCreateViewHolder delegates to createHolder, and
 * onBindItem casts each holder to AuthorViewHolder.
 */
package com.weibo.saturn.relation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.relation.holder.AuthorViewHolder;

import java.util.ArrayList;

public class RecommendUserAdapter extends ItemClickAdapter {

    private ArrayList<VideoAuthor> users;

    public RecommendUserAdapter() {
        users = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Unlike the null checks in ClickableUserAdapter, a null list throws at addAll here.
     */
    public void setUsers(ArrayList<VideoAuthor> list) {
        users.clear();
        users.addAll(list);
        notifyDataSetChanged();
    }

    public void addUsers(ArrayList<VideoAuthor> list) {
        users.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * No range check: an out-of-range position throws IndexOutOfBoundsException.
     */
    public VideoAuthor getUser(int position) {
        return users.get(position);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ApolloApplication.getContext());
        // Passing the parent applies its layout params; false leaves attaching to RecyclerView.
        View view = inflater.inflate(R.layout.item_recommend_user, parent, false);
        return new AuthorViewHolder(view);
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        AuthorViewHolder authorViewHolder = (AuthorViewHolder) holder;
        authorViewHolder.bind(users.get(position), position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


}
