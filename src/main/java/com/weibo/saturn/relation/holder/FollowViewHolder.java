/*
 * Displays one author row with a follow toggle. A click on the follow view reads the row position
 * from the tag set in bind and marks the author as loading. It then asks FollowManager to unfollow
 * or follow, depending on author.follow. On success the new state is written back through the
 * adapter, which is then notified with onItemClick. On failure, or when no request starts, the
 * loading flag is cleared and a toast is shown. The holder's own onSuccess and onError only stop
 * the spinner, and onError also picks the toast text.
 */
package com.weibo.saturn.relation.holder;

import android.view.View;
import android.view.ViewGroup;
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
import com.weibo.saturn.relation.adapter.ClickableUserAdapter;
import com.weibo.saturn.relation.manager.FollowListener;
import com.weibo.saturn.relation.manager.FollowManager;
import com.weibo.saturn.utils.ToastUtils;
import com.weibo.saturn.view.FollowLoadingView;

public class FollowViewHolder extends ItemViewHolder implements FollowListener {

    private CircleImageView avatar;
    private TextView name;
    private TextView description;
    private TextView info;
    private TextView followButton;
    private FollowLoadingView followView;
    /**
     * Supplies authors by position and is notified through onItemClick after a successful change.
     */
    private ClickableUserAdapter adapter;

    public FollowViewHolder(View view, ClickableUserAdapter adapter) {
        super(view);
        avatar = view.findViewById(R.id.avatar_image);
        name = view.findViewById(R.id.user_name);
        description = view.findViewById(R.id.describe_text);
        info = view.findViewById(R.id.user_info_text);
        followButton = view.findViewById(R.id.follow_btn);
        followView = view.findViewById(R.id.follow_view);
        this.adapter = adapter;
        // Fixes the row height at 85dp, converted to pixels, and sets the width to match the
        // parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(85.0F));
        view.setLayoutParams(params);
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, and taps while a request for this row is still
                // pending.
                if (DoubleClickGuard.isDoubleClick(v) || followView.isLoading()) {
                    return;
                }
                // The position comes from the tag set in bind, so bind must run before any click.
                final int position = (int) v.getTag();
                followView.setLoading(true);
                final VideoAuthor author = FollowViewHolder.this.adapter.getUser(position);
                // The loading flag lives on the model, so bind shows the spinner again if the row
                // is rebound while the request runs.
                author.loading = true;
                // An author already followed (follow == 1) is unfollowed by this click; any other
                // value leads to a follow.
                boolean follow = author.follow == 1;
                // 结果写回点击的作者：回调前本项可能已复用给别的作者
                FollowListener listener = new FollowListener() {
                    @Override
                    public void onSuccess(boolean follow) {
                        FollowViewHolder.this.onSuccess(follow);
                        updateAuthor(position, follow);
                    }

                    @Override
                    public void onError(boolean follow, Exception e) {
                        // On error only the loading flag is cleared; author.follow keeps its old
                        // value.
                        author.loading = false;
                        FollowViewHolder.this.onError(follow, e);
                    }
                };
                boolean started;
                if (follow) {
                    started = FollowManager.unfollow(author, listener);
                } else {
                    started = FollowManager.follow(author, listener);
                }
                // 无网络时不会回调
                if (!started) {
                    author.loading = false;
                    // The null exception falls through to the generic network-error toast in
                    // onError.
                    onError(!follow, null);
                }
            }
        });
    }

    public void bind(VideoAuthor author, int position) {
        Glide.with(ApolloApplication.getContext()).load(author.avatar_large).into(avatar);
        name.setText(author.name);
        description.setText(author.description);
        info.setText(author.followers_desc +"关注");
        // Both views carry the position, and the click listener reads it from followView.
        followButton.setTag(position);
        followView.setTag(position);
        followButton.setSelected(author.follow == 1);
        // Holders are recycled, so the spinner is restored from the model rather than kept in the
        // view.
        followView.setLoading(author.loading);
        followView.setFollow(author.follow == 1);
    }

    @Override
    public void onSuccess(boolean follow) {
        // Only the spinner is reset here; the model is updated in updateAuthor.
        followView.setLoading(false);
    }

    @Override
    public void onError(boolean follow, Exception e) {
        followView.setLoading(false);
        // InterceptExpection selects the login prompt; any other exception, null included, gets
        // the retry message.
        if (e instanceof InterceptExpection) {
            ToastUtils.show("登录后才可以关注");
        } else {
            ToastUtils.show("网络错误请重试");
        }
    }

    private void updateAuthor(int position, boolean follow) {
        // Looks the author up again by position; a null result skips the whole update.
        VideoAuthor author = adapter.getUser(position);
        if (author != null) {
            author.loading = false;
            // Stores the outcome as 1 or 0, which matches the follow == 1 checks in bind and in
            // the click handler.
            author.follow = follow ? 1 : 0;
            // Runs only after the model has changed, so the adapter sees the new follow state.
            adapter.onItemClick(position);
        }
    }
}
