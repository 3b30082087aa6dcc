package com.weibo.saturn.feed.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.adapter.VideoDetailAdapter;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.utils.VideoActionUtils;

/**
 * 视频详情页首行：标题、作者、赞/收藏、评论数；loadState 0 已加载，1 加载中，2 失败
 */
public class VideoInfoHolder extends ItemViewHolder {
    private TextView titleText;
    private TextView infoText;
    private ImageView authorAvatar;
    private TextView authorName;
    private ImageView likeButton;
    private ImageView collectButton;
    private TextView commentText;
    private View loadingView;
    private View errorView;
    private View relatedTitle;
    private FeedItem feedItem;
    private CommentActionListener listener;

    public VideoInfoHolder(View itemView, final ApolloProvider context, final VideoDetailAdapter adapter) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.video_info_title);
        infoText = (TextView) itemView.findViewById(R.id.video_info_desc);
        authorAvatar = (ImageView) itemView.findViewById(R.id.video_info_author_avatar);
        authorName = (TextView) itemView.findViewById(R.id.video_info_author_name);
        likeButton = (ImageView) itemView.findViewById(R.id.video_info_like);
        collectButton = (ImageView) itemView.findViewById(R.id.video_info_collect);
        commentText = (TextView) itemView.findViewById(R.id.video_info_comment);
        loadingView = itemView.findViewById(R.id.video_info_loading);
        errorView = itemView.findViewById(R.id.video_info_error);
        relatedTitle = itemView.findViewById(R.id.video_info_related);
        View.OnClickListener authorClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItem.user != null) {
                    adapter.openProfile(feedItem.user.id, feedItem.user.avatar_large, feedItem.user.name);
                }
            }
        };
        authorAvatar.setOnClickListener(authorClick);
        authorName.setOnClickListener(authorClick);
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.scrollToComments();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.refresh();
                }
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItem.action == null) {
                    return;
                }
                feedItem.action.is_favour = !feedItem.action.is_favour;
                updateActionIcons();
                VideoActionUtils.updateFavour(context, feedItem.vid, feedItem.action.is_favour, null, 0);
            }
        });
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItem.action == null) {
                    return;
                }
                feedItem.action.is_collect = !feedItem.action.is_collect;
                updateActionIcons();
                VideoActionUtils.updateCollect(context, feedItem.vid, feedItem.action.is_collect, null, 0);
            }
        });
    }

    public void setCommentActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void bindVideoInfo(FeedItem item, boolean hasRelated) {
        feedItem = item;
        titleText.setText(item.media_info.title);
        infoText.setText(item.media_info.online_users);
        commentText.setText("0".equals(item.media_info.comments) || TextUtils.isEmpty(item.media_info.comments) ? "评论" : "评论 " + item.media_info.comments);
        if (item.user != null) {
            authorName.setText(item.user.name);
            if (!TextUtils.isEmpty(item.user.avatar_large)) {
                Glide.with(itemView.getContext()).load(item.user.avatar_large).into(authorAvatar);
            }
        }
        updateActionIcons();
        loadingView.setVisibility(item.loadState == 1 ? View.VISIBLE : View.GONE);
        errorView.setVisibility(item.loadState == 2 ? View.VISIBLE : View.GONE);
        relatedTitle.setVisibility(hasRelated ? View.VISIBLE : View.GONE);
    }

    private void updateActionIcons() {
        boolean favour = feedItem.action != null && feedItem.action.is_favour;
        boolean collect = feedItem.action != null && feedItem.action.is_collect;
        likeButton.setImageResource(favour ? R.mipmap.ic_home_liked : R.mipmap.ic_home_like);
        collectButton.setImageResource(collect ? R.mipmap.ic_collect_done : R.mipmap.ic_collect_normal);
    }

    public interface CommentActionListener {
        void refresh(); //首行加载失败，重新加载评论
    }
}
