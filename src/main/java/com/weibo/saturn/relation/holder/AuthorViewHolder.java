/*
 * Displays one author row: the avatar loaded through Glide, the name, the description and a
 * follower line. The constructor hides the follow button. Each bind hides the follow loading view
 * after setting its tag, loading state and follow state. The row therefore shows author details
 * only, with no follow control visible.
 */
package com.weibo.saturn.relation.holder;

import android.view.View;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.view.CircleImageView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.view.FollowLoadingView;

public class AuthorViewHolder extends ItemViewHolder{

    private CircleImageView avatar;
    private TextView name;
    private TextView description;
    private TextView info;
    private TextView followButton;
    private FollowLoadingView followView;
    public AuthorViewHolder(View view) {
        super(view);
        avatar = view.findViewById(R.id.avatar_image);
        name = view.findViewById(R.id.user_name);
        description = view.findViewById(R.id.describe_text);
        info = view.findViewById(R.id.user_info_text);
        followButton = view.findViewById(R.id.follow_btn);
        // bind never changes this visibility, so the button stays hidden for the whole life of the
        // holder.
        followButton.setVisibility(View.GONE);
        followView = view.findViewById(R.id.follow_view);
    }

    public void bind(VideoAuthor author, int position) {
        Glide.with(ApolloApplication.getContext()).load(author.avatar_large).into(avatar);
        name.setText(author.name);
        description.setText(author.description);
        // The follower text gets a fixed suffix; for example, followers_desc "12" shows as "12关注".
        info.setText(author.followers_desc +"关注");
        followView.setTag(position);
        // follow == 1 means followed; any other value is shown as not followed.
        followButton.setSelected(author.follow == 1);
        followView.setLoading(author.loading);
        followView.setFollow(author.follow == 1);
        // Runs on every bind, so a recycled row keeps the follow view hidden.
        followView.setVisibility(View.GONE);
    }
}
