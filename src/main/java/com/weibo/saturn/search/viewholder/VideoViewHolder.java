/*
 * Fills a video search-result row from a FeedItem with its duration, title, info text and
 * thumbnail. The constructor looks up the four child views once. bind reads only
 * feedItem.media_info, highlights the search key in the title, and loads the small picture through
 * Glide when a URL exists.
 */
package com.weibo.saturn.search.viewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.utils.RoundedCornersTransform;
import com.weibo.saturn.utils.ToastUtils;

public class VideoViewHolder extends ItemViewHolder {


    private ImageView avatarImage;
    private TextView titleText;
    private TextView infoText;
    private TextView durationText;

    public VideoViewHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.video_avatar_image);
        titleText = (TextView) itemView.findViewById(R.id.video_title);
        infoText = (TextView) itemView.findViewById(R.id.video_info);
        durationText = (TextView) itemView.findViewById(R.id.video_duration);

    }

    public void bind(FeedItem feedItem, String searchKey) {
        durationText.setText(ToastUtils.formatDuration(feedItem.media_info.duration));

        // Plain text is used when the key or the title is empty, which also covers a null title
        // before indexOf is reached.
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(feedItem.media_info.title)) {
            titleText.setText(feedItem.media_info.title);
        }else {
            // indexOf is case-sensitive and finds only the first match: key "cat" in "my cat cat"
            // gives index 3, so the span covers characters 3 to 6.
            final int index = feedItem.media_info.title.indexOf(searchKey);
            if (index >= 0) {
                // highlight the first occurrence of the search key
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(feedItem.media_info.title);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xb3ff7500);
                // The end index stays inside the title because indexOf matched the whole key
                // starting at index.
                stringBuilder.setSpan(foregroundColorSpan, index, index+searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(stringBuilder);
            }else {
                titleText.setText(feedItem.media_info.title);
            }
        }
        infoText.setText(feedItem.media_info.online_users);

        // A missing pic, pic_small or url falls back to the placeholder resource without starting
        // a load.
        if (feedItem.media_info.pic == null || feedItem.media_info.pic.pic_small == null || TextUtils.isEmpty(feedItem.media_info.pic.pic_small.url)) {
            avatarImage.setBackgroundResource(R.mipmap.ic_place_holder);
        } else {
            // Glide applies the transformations in array order, so the image is center-cropped
            // before RoundedCornersTransform runs.
            Glide.with(ApolloApplication.getContext()).load(feedItem.media_info.pic.pic_small.url).placeholder(R.mipmap.ic_place_holder)
                    .transform(new BitmapTransformation[]{new CenterCrop(itemView.getContext()), new RoundedCornersTransform(itemView.getContext(), 2)}).into(avatarImage);
        }
    }
}
