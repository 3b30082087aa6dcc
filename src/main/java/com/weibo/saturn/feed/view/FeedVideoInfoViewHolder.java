/*
 * Fills one video row of a feed list from a FeedItem's media info: the constructor looks up the
 * row's views once and hides the overflow button, then bindFeedItem writes the duration, title and
 * counts and loads the thumbnail image.
 */
package com.weibo.saturn.feed.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.utils.RoundedCornersTransform;
import com.weibo.saturn.utils.ToastUtils;

/**
 * feed视频列表中的视频信息
 */
public class FeedVideoInfoViewHolder extends ItemViewHolder {

    private ImageView avatarImage;
    private TextView titleText;
    private TextView infoText;
    private TextView durationText;
    private View moreButton;

    public FeedVideoInfoViewHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.video_avatar_image);
        titleText = (TextView) itemView.findViewById(R.id.video_title);
        infoText = (TextView) itemView.findViewById(R.id.video_info);
        durationText = (TextView) itemView.findViewById(R.id.video_duration);
        moreButton = itemView.findViewById(R.id.list_more);
        // The overflow button is hidden for every row this holder creates.
        moreButton.setVisibility(View.GONE);
    }

    /**
     * feedItem and its media_info are dereferenced without checks, so both must be non-null.
     */
    public void bindFeedItem(FeedItem feedItem) {
        durationText.setText(ToastUtils.formatDuration(feedItem.media_info.duration));
        titleText.setText(feedItem.media_info.title);
        // The separator and count are added only when attitudes is non-empty and not "0":
        // online_users 120 with attitudes "5" gives "120 · 5赞", while attitudes "0" gives "120".
        infoText.setText(feedItem.media_info.online_users + ((!TextUtils.isEmpty(feedItem.media_info.attitudes)&&!"0".equals(feedItem.media_info.attitudes)) ? " · " + feedItem.media_info.attitudes + "赞" : ""));
        // Every level of pic → pic_small → url is checked, so any missing level uses the
        // placeholder branch.
        if (feedItem.media_info.pic != null && feedItem.media_info.pic.pic_small != null && !TextUtils.isEmpty(feedItem.media_info.pic.pic_small.url)) {
            // Center-crops, then rounds corners with radius 2, showing the placeholder while
            // loading.
            Glide.with(ApolloApplication.getContext()).load(feedItem.media_info.pic.pic_small.url).placeholder(R.mipmap.ic_place_holder).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(itemView.getContext()), new RoundedCornersTransform(itemView.getContext(), 2)}).into(avatarImage);
        } else {
            avatarImage.setBackgroundResource(R.mipmap.ic_place_holder);
        }
    }
}
