package com.weibo.saturn.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.datasource.OtherProfile;
import com.weibo.saturn.account.holder.OtherVideoViewHolder;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

import java.util.ArrayList;

/**
 * 他人主页：评论过的视频
 */
public class ProfileCommentAdapter extends ItemClickAdapter {
    private ArrayList<OtherProfile> items = new ArrayList<>();
    private ApolloProvider context;

    public ProfileCommentAdapter(ApolloProvider context) {
        this.context = context;
    }

    public void setData(ArrayList<OtherProfile> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<OtherProfile> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public OtherProfile getItem(int position) {
        return items.get(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_person_video, parent, false);
        return new OtherVideoViewHolder(itemView, context, this);
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        ((OtherVideoViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
