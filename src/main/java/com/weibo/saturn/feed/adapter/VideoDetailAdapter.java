/*
 * Renders the video detail screen as one list, with recommendations filling the top positions and
 * comment entries following them. A comment's index is therefore its position minus the
 * recommendation count. Each row's view type comes from the item itself (dataType for feed items,
 * viewType for comments), and createItemHolder and onBindItem switch on that type. They build and
 * fill video info, recommendation, comment title, comment and load-state rows. Profile and scroll
 * requests go to the presenter, and comment actions reach the listener attached to the video info
 * holder.
 */
package com.weibo.saturn.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.detail.view.VideoDetailPresenter;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.VideoCommentData;
import com.weibo.saturn.feed.view.CommentItemHolder;
import com.weibo.saturn.feed.view.FeedVideoInfoViewHolder;
import com.weibo.saturn.feed.view.VideoInfoHolder;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.view.LoadStateViewHolder;

import java.util.ArrayList;

public class VideoDetailAdapter extends ItemClickAdapter {
    /**
     * Holds comment rows and the comment section title row (viewType 4) together. When addComment
     * creates the title, it places it at index 0.
     */
    private ArrayList<VideoCommentData> comments = new ArrayList<>();
    /**
     * An entry's dataType of 1 yields the video info row and 0 a recommendation row, as
     * createItemHolder maps them.
     */
    private ArrayList<FeedItem> recommendations = new ArrayList<>();
    private ApolloProvider context;
    private VideoDetailPresenter presenter;
    private VideoInfoHolder.CommentActionListener listener;

    public VideoDetailAdapter(ApolloProvider appContext, VideoDetailPresenter detailPresenter, VideoInfoHolder.CommentActionListener listener) {
        this.context = appContext;
        this.presenter = detailPresenter;
        this.listener = listener;
    }

    public void openProfile(String uid, String avatar, String name) {
        presenter.openProfile(uid, avatar, name);
    }

    public void scrollToComments() {
        if (presenter != null) {
            presenter.scrollToComments();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 recommendations and 5 comment entries give 8 rows, with positions 3 to 7
        // showing comment entries 0 to 4.
        return comments.size() + recommendations.size();
    }

    public int getCommentSectionPosition() {
        return recommendations.size() + 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder holder = null;
        if (viewType == 2) {
            View commentView = LayoutInflater.from(ApolloApplication.getContext()).inflate(R.layout.item_comment_layout, parent, false);
            holder = new CommentItemHolder(commentView, this, 0);
        } else if (viewType == 1) {
            View titleView = LayoutInflater.from(ApolloApplication.getContext()).inflate(R.layout.item_video_info_layout, parent, false);
            holder = new VideoInfoHolder(titleView, context, this);
            ((VideoInfoHolder)holder).setCommentActionListener(listener);
        } else if (viewType == 0) {
            View titleView = LayoutInflater.from(ApolloApplication.getContext()).inflate(R.layout.item_video_recommend_layout, parent, false);
            holder = new FeedVideoInfoViewHolder(titleView);
        } else if (viewType == 4) {
            View titleView = LayoutInflater.from(ApolloApplication.getContext()).inflate(R.layout.item_comment_title, parent, false);
            holder = new CommentTitleHolder(titleView);
        } else if (viewType == 5) {
            // Type 5 builds a load-state row, which onBindItem leaves unbound. Any other type
            // returns null, and onBindItem skips a null holder.
            holder = LoadStateViewHolder.create(parent);
        }

        return holder;
    }


    @Override
    public void onBindItem(com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        int viewType = getItemViewType(position);
        if (viewType == 0) {
            FeedVideoInfoViewHolder infoViewHolder = (FeedVideoInfoViewHolder)holder;
            // Recommendation and video info rows index recommendations directly, since they occupy
            // positions 0 to recommendations.size() - 1.
            infoViewHolder.bindFeedItem(recommendations.get(position));
        } else if (viewType == 1) {
            VideoInfoHolder videoInfoHolder = (VideoInfoHolder)holder;
            videoInfoHolder.bindVideoInfo(recommendations.get(position), recommendations.size() > 1);
        } else if (viewType == 2) {
            CommentItemHolder commentItemHolder = (CommentItemHolder)holder;
            // Comment and title rows subtract the recommendation count to reach their index in
            // comments.
            commentItemHolder.bindComment(comments.get(position - recommendations.size()));
        } else if (viewType == 4) {
            CommentTitleHolder commentTitleHolder = (CommentTitleHolder)holder;
            commentTitleHolder.bindTitle(comments.get(position - recommendations.size()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Positions below the recommendation count take the feed item's dataType, and every later
        // position takes the comment entry's viewType.
        if (recommendations.size() > 0 && position < recommendations.size()) {
            type = recommendations.get(position).dataType;
        } else {
            type = comments.get(position - recommendations.size()).viewType;
        }

        return type;
    }

    public boolean isFirstItemReady() {

        if (recommendations.size() >= 1) {
            FeedItem firstItem = recommendations.get(0);
            // A first item whose loadState is not 0 is not ready; an empty recommendation list
            // counts as ready.
            if (firstItem.loadState != 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean isItemClickable(int position) {
        // The video info row and the comment title row never take item clicks, while other types
        // follow the superclass rule.
        if (getItemViewType(position) == 1 || getItemViewType(position) == 4) {
            return false;
        }

        return super.isItemClickable(position);
    }

    /**
     * clear adapter data
     */
    public void clearData() {
        recommendations.clear();
        comments.clear();
        notifyDataSetChanged();
    }

    public void upsertComment(VideoCommentData comment) {
        // A comment without a replaceId is dropped without any change.
        if (TextUtils.isEmpty(comment.replaceId)) {
            return;
        }

        int existIdx = -1;
        for (int i = 0; i < comments.size(); i++) {
            // view type 4 is the comment section title
            if (comments.get(i).viewType != 4 && comment.replaceId.equals(comments.get(i).replaceId)) {
                existIdx = i;
                break;
            }
        }

        // Only a match past index 0 is replaced in place. No match, or a match at index 0, goes to
        // addComment, which inserts the comment as a new entry at index 1.
        if (existIdx > 0) {
            comments.remove(existIdx);
            comments.add(existIdx, comment);
            notifyDataSetChanged();
        } else {
            addComment(comment);
        }
    }

    public void addComment(VideoCommentData comment) {
        // Example: on an empty list a title entry with fixed text is created first, giving title
        // then comment. On a non-empty list the comment goes to index 1, right after index 0.
        if (comments.size() == 0) {
            VideoCommentData data = new VideoCommentData();
            data.content = "评论1";
            data.viewType = 4;
            comments.add(data);
        }
        comments.add(1, comment);
        notifyDataSetChanged();
    }

    public FeedItem getRecommend(int position) {
        return recommendations.get(position);
    }

    public VideoCommentData getComment(int position) {
        // Takes an adapter position, not a comments index, so the recommendation count is
        // subtracted.
        return comments.get(position - recommendations.size());
    }

    public void removeComment(ComposerCommentResult data) {
        boolean hasDeleted = false;
        for (int i = 0; i < comments.size(); i++) {
            // Entries without a comment_id are skipped before matching.
            if (TextUtils.isEmpty(comments.get(i).comment_id)) {
                continue;
            }

            if (comments.get(i).comment_id.equals(data.comment.comment_id)) {
                comments.remove(i);
                hasDeleted = true;
                break;
            }
        }

        if (hasDeleted) {
            notifyDataSetChanged();
        }
    }



    public void resetData() {
        comments.clear();
        recommendations.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list clears the recommendations, and the view is refreshed in either case.
     */
    public void setRecommendations(ArrayList<FeedItem> recommendations) {
        this.recommendations.clear();
        if (recommendations != null) {
            this.recommendations.addAll(recommendations);
        }
        notifyDataSetChanged();
    }

    public void setData(ArrayList<VideoCommentData> listData, ArrayList<FeedItem> listRecommend) {
        // Replaces both lists before a single notify, since row positions depend on both.
        comments.clear();
        if (listData != null) {
            comments.addAll(listData);
        }

        recommendations.clear();
        if (listRecommend != null) {
            recommendations.addAll(listRecommend);
        }

        notifyDataSetChanged();
    }

    public void appendComments(ArrayList<VideoCommentData> listData) {
        if (listData != null) {
            comments.addAll(listData);
        }
        // Notifies even when the list is null.
        notifyDataSetChanged();
    }

    private class CommentTitleHolder extends com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder {
        private TextView titleText;

        public CommentTitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.comment_title_text);
        }

        public void bindTitle(VideoCommentData data) {
            // The title text is the entry's content field, which addComment fills for the title
            // entry it creates.
            titleText.setText(data.content);
        }
    }
}
