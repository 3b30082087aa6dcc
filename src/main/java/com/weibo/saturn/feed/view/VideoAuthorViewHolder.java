/*
 * Shows a video author's avatar, name, description and follower and following counts, and toggles
 * follow state through FollowManager, receiving the result as its FollowListener. bindAuthor must
 * run before any click, because the click handler reads the bound author. follow 0 means not
 * followed and 1 means followed. While a request is pending the button shows loading and further
 * clicks are ignored.
 */
package com.weibo.saturn.feed.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.util.DoubleClickGuard;
import com.weibo.saturn.framework.view.CircleImageView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.relation.manager.FollowListener;
import com.weibo.saturn.relation.manager.FollowManager;
import com.weibo.saturn.utils.ToastUtils;
import com.weibo.saturn.view.FollowLoadingView;

public class VideoAuthorViewHolder extends ItemViewHolder implements FollowListener {
    /**
     * Set by bindAuthor; updateFollow writes results back into it, so a rebind shows the latest
     * state.
     */
    private VideoAuthor author;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView describeText;
    private FollowLoadingView followButton;
    private TextView followText;
    private TextView followingText;

    public VideoAuthorViewHolder(View itemView) {
        super(itemView);
        avatarImage = (CircleImageView) itemView.findViewById(R.id.avatar_image);
        nameText = (TextView) itemView.findViewById(R.id.name_text);
        describeText = (TextView) itemView.findViewById(R.id.describe_text);
        followButton = (FollowLoadingView) itemView.findViewById(R.id.follow_btn);
        followText = (TextView) itemView.findViewById(R.id.follow_text);
        followingText = (TextView) itemView.findViewById(R.id.following_text);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps and taps while a request is still pending.
                if (DoubleClickGuard.isDoubleClick(v) || followButton.isLoading()) {
                    return;
                }
                followButton.setLoading(true);
                // Any follow value other than 0 is treated as followed and sends an unfollow.
                if (author.follow == 0) {
                    FollowManager.follow(author, VideoAuthorViewHolder.this);
                } else {
                    FollowManager.unfollow(author, VideoAuthorViewHolder.this);
                }
            }
        });
    }

    public void bindAuthor(VideoAuthor author) {
        this.author = author;
        Glide.with(ApolloApplication.getContext()).load(author.avatar_large).into(avatarImage);
        nameText.setText(author.name);
        describeText.setText(author.description);
        followButton.setLoading(author.loading);
        followButton.setFollow(author.follow == 1);
        followText.setText(formatCount(author.follower_count));
        followingText.setText(author.following_count + "");
    }

    /**
     * Counts of 10000 or more show whole ten-thousands plus a unit character, for example 25300
     * gives "2". Counts from 1000 to 9999 show whole thousands, for example 3600 gives "3".
     * Smaller counts show plain digits. Division truncates.
     */
    private SpannableStringBuilder formatCount(long count) {
        SpannableStringBuilder temp;
        if (count >= 10000) {
            temp = new SpannableStringBuilder(count / 10000 + "万");
            // The span covers only the last character, so just the unit is drawn at 12dp.
            temp.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(12)), temp.length() - 1, temp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (count >= 1000) {
            temp = new SpannableStringBuilder(count / 1000 + "千");
            temp.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(12)), temp.length() - 1, temp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            temp = new SpannableStringBuilder(count + "");
        }
        return temp;
    }


    @Override
    public void onSuccess(boolean follow) {
        followButton.setLoading(false);
        updateFollow(follow);
    }

    @Override
    public void onError(boolean follow, Exception e) {
        followButton.setLoading(false);
        if (e instanceof InterceptExpection) {
            ToastUtils.show("登录后才可以关注");
        } else {
            ToastUtils.show("网络错误请重试");
        }
    }

    /**
     * Writes the result into the shared author model before refreshing the button, so a later
     * bindAuthor shows the same state.
     */
    private void updateFollow(boolean follow) {
        author.loading = false;
        author.follow = follow ? 1 : 0;
        followButton.setLoading(author.loading);
        followButton.setFollow(author.follow == 1);
    }
}
