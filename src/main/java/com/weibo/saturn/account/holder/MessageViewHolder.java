/*
 * Binds one comment notification from a VideoMessage into a list row: the constructor looks up the
 * row's views once, and bind fills them on each call. bind loads a circular user avatar and a
 * rounded video thumbnail with Glide, and picks the title and body text by notification type. It
 * decides from the row position and the unread count whether a section header or the end line
 * shows, and formats the creation time as month, day, hour and minute.
 */
package com.weibo.saturn.account.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.account.datasource.VideoMessage;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.util.CircleTransform;
import com.weibo.saturn.framework.util.TextFormatter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.utils.RoundedCornersTransform;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MessageViewHolder extends ItemViewHolder {

    private View rootLayout;

    private ImageView userAvatar;
    private ImageView videoAvatar;

    private TextView titleText;
    private TextView contentText;

    private TextView originContentText;

    private TextView dateText;
    private View countLayout;
    private TextView countText;
    private View endLine;

    public MessageViewHolder(View itemView) {
        super(itemView);
        userAvatar = (ImageView)itemView.findViewById(R.id.user_avatar);
        videoAvatar = (ImageView)itemView.findViewById(R.id.video_avatar);
        titleText = (TextView)itemView.findViewById(R.id.message_title);
        contentText = (TextView)itemView.findViewById(R.id.message_content);
        originContentText = (TextView)itemView.findViewById(R.id.origin_message_content);
        dateText = (TextView)itemView.findViewById(R.id.message_date);
        rootLayout = itemView.findViewById(R.id.message_root_layout);
        countLayout = itemView.findViewById(R.id.message_count_layout);
        countText = (TextView)itemView.findViewById(R.id.message_count_text);
        endLine = itemView.findViewById(R.id.end_line);
    }

    /**
     * pos is the row's index in the list and unReadSize the unread count; the layout logic below
     * treats rows 0 to unReadSize-1 as unread and later rows as read.
     */
    public void bind(VideoMessage info, int pos, int unReadSize) {

        Glide.with(userAvatar.getContext())
                .load(info.avatar)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(ApolloApplication.getContext())})
                .placeholder(R.mipmap.ic_profile_avatar)
                .into(userAvatar);

        // Falls back to the placeholder when any link of media_info.pic.pic_small is null or the
        // URL is empty; setting it explicitly also replaces an image left from an earlier bind.
        if (info.video.media_info != null && info.video.media_info.pic != null
                && info.video.media_info.pic.pic_small != null && !TextUtils.isEmpty(info.video.media_info.pic.pic_small.url)) {
            Glide.with(itemView.getContext())
                    .load(info.video.media_info.pic.pic_small.url)
                    .placeholder(R.mipmap.ic_place_holder)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(itemView.getContext()),
                            new RoundedCornersTransform(itemView.getContext(), 2)})
                    .into(videoAvatar);

        } else {
            videoAvatar.setImageResource(R.mipmap.ic_place_holder);
        }
        // ntype 1 shows a like, with only the comment as body text; every other value is shown as
        // a reply, with the reply as main text and the commented text below it in
        // originContentText.
        if (info.ntype == 1) {
            titleText.setText(info.nickname + " 赞了你的评论");
            contentText.setText(TextFormatter.format(ApolloApplication.getContext(),info.comment));
            originContentText.setVisibility(View.GONE);
        } else {
            titleText.setText(info.nickname + " 回复了你的评论");
            contentText.setText(TextFormatter.format(ApolloApplication.getContext(),info.replay));
            originContentText.setText(TextFormatter.format(ApolloApplication.getContext(),info.comment));
            originContentText.setVisibility(View.VISIBLE);
        }

        // Both views are reset first, so the branches below only need to change them for the few
        // positions that differ.
        endLine.setVisibility(View.VISIBLE);
        countLayout.setVisibility(View.GONE);
        // For unReadSize 3: row 0 shows a header with the count 3, row 2 (the last unread row)
        // hides its end line, row 3 shows the read header, and other rows show no header.
        if(unReadSize > 0) {

            if(pos == unReadSize - 1) {
                endLine.setVisibility(View.GONE);
            }
            if(pos==0){
                countLayout.setVisibility(View.VISIBLE);
                countText.setText("最新" + unReadSize);
            }
           else if(pos == unReadSize) {
                countLayout.setVisibility(View.VISIBLE);
                countText.setText("已读");
            }
        } else {
            // With no unread messages, only row 0 gets the read header.
            if(pos == 0) {
                countLayout.setVisibility(View.VISIBLE);
                countText.setText("已读");

            }
        }

        try {
            // ctime must match this pattern; a parse failure is caught below and leaves dateText
            // unchanged.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date=sdf.parse(info.ctime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar.MONTH is zero-based, hence the +1; minutes are not zero-padded, so 09:05
            // appears as 9:5.
            dateText.setText(cal.get(Calendar.MONTH) + 1 + "月" + cal.get(Calendar.DAY_OF_MONTH) +  " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
        } catch (Exception e) {

        }
    }
}
