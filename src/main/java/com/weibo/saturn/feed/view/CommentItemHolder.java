package com.weibo.saturn.feed.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrenor.saturn.R;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.feed.adapter.CommentListAdapter;
import com.weibo.saturn.feed.adapter.VideoDetailAdapter;
import com.weibo.saturn.feed.model.VideoCommentData;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

/**
 * 一条评论：mode 0 视频详情页，mode 1 回复列表
 */
public class CommentItemHolder extends ItemViewHolder {
    private ImageView avatarImage;
    private TextView nameText;
    private TextView timeText;
    private TextView contentText;
    private TextView stateText;
    private TextView replyText;
    private VideoCommentData comment;

    public CommentItemHolder(View itemView, final ItemClickAdapter adapter, final int mode) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.comment_avatar);
        nameText = (TextView) itemView.findViewById(R.id.comment_nickname);
        timeText = (TextView) itemView.findViewById(R.id.comment_time);
        contentText = (TextView) itemView.findViewById(R.id.comment_content);
        stateText = (TextView) itemView.findViewById(R.id.comment_send_state);
        replyText = (TextView) itemView.findViewById(R.id.comment_reply_count);
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putSerializable("commentData", comment);
                RouteFactory.getInstance().createRequest("commentReply").withExtras(extras).launch(v.getContext());
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment == null || comment.user == null) {
                    return;
                }
                if (mode == 0) {
                    ((VideoDetailAdapter) adapter).openProfile(comment.user.uid, comment.user.avatar, comment.user.nickname);
                } else {
                    ((CommentListAdapter) adapter).openProfile(comment.user.uid, comment.user.avatar, comment.user.nickname);
                }
            }
        });
    }

    public void bindComment(VideoCommentData data) {
        comment = data;
        nameText.setText(data.user == null ? "" : data.user.nickname);
        timeText.setText(data.ctime);
        contentText.setText(data.content);
        if (data.user != null && !TextUtils.isEmpty(data.user.avatar)) {
            Glide.with(itemView.getContext()).load(data.user.avatar).into(avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.ic_place_holder);
        }
        if (data.sendState == 1) {
            stateText.setText("发送中…");
            stateText.setVisibility(View.VISIBLE);
        } else if (data.sendState == 2) {
            stateText.setText("发送失败，点击重试");
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.GONE);
        }
        if (data.replys > 0) {
            replyText.setText("共" + data.replys + "条回复");
            replyText.setVisibility(View.VISIBLE);
        } else {
            replyText.setVisibility(View.GONE);
        }
    }
}
