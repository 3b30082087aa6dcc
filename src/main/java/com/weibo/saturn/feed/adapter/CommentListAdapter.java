/*
 * Backs the reply list of a CommentReplyFragment with an in-memory list of comments, creating one
 * comment row holder per item and binding it by position. Loads replace or extend the list, and
 * single comments are prepended or removed by id. Profile requests are forwarded back to the
 * owning fragment through openProfile.
 */
package com.weibo.saturn.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.feed.CommentReplyFragment;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.feed.model.VideoCommentData;
import com.weibo.saturn.feed.view.CommentItemHolder;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;

import java.util.ArrayList;

public class CommentListAdapter extends ItemClickAdapter {
    private ArrayList<VideoCommentData> comments = new ArrayList<>();
    private CommentReplyFragment fragment;

    public CommentListAdapter(CommentReplyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the request straight to the fragment given at construction.
     */
    public void openProfile(String uid, String avatar, String name) {
        fragment.openOtherProfile(uid, avatar, name);
    }

    public void setComments(ArrayList<VideoCommentData> data) {
        // A null list is ignored and the current comments stay shown, while an empty list clears
        // them.
        if (data != null) {
            this.comments.clear();
            comments.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void appendComments(ArrayList<VideoCommentData> data) {
        if (data != null) {
            comments.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder holder, int position) {
        CommentItemHolder commentItemHolder = (CommentItemHolder)holder;
        commentItemHolder.bindComment(comments.get(position));
    }

    public com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View commentView = LayoutInflater.from(ApolloApplication.getContext()).inflate(R.layout.item_comment_layout, parent, false);
        // The adapter itself is handed to each holder, and the trailing argument is 1 here,
        // whereas VideoDetailAdapter creates the same holder with 0.
        return new CommentItemHolder(commentView, this, 1);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void prependComment(VideoCommentData data) {
        // Inserted at index 0 so it appears first in the list.
        comments.add(0, data);
        notifyDataSetChanged();
    }

    public void removeComment(ComposerCommentResult data) {
        boolean hasDeleted = false;
        // Matches on comment_id and removes only the first match. The list is refreshed only when
        // something was removed, so an unknown id leaves it untouched.
        for (int i = 0; i < comments.size(); i++) {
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
}
