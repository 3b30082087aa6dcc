/*
 * Binds one video entry on another user's profile. It shows formatted post text, a cover thumbnail
 * with a placeholder fallback, and the duration in minutes and seconds. It also shows the video
 * title, the author with the online-user count, and a release date parsed from the ctime string.
 * Every media field is guarded against a null media_info, but message.video and its user are read
 * directly.
 */
package com.weibo.saturn.account.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.weibo.saturn.account.adapter.ProfileCommentAdapter;
import com.weibo.saturn.account.datasource.OtherProfile;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.util.TextFormatter;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.utils.RoundedCornersTransform;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OtherVideoViewHolder extends ItemViewHolder {
    ApolloProvider context;
    private TextView titleView;
    private ImageView coverImage;
    private TextView durationView;
    private TextView videoTitleView;
    private TextView detailView;
    private TextView releaseDateView;
    private View itemView;
    ProfileCommentAdapter adapter;

    public OtherVideoViewHolder(View itemView, ApolloProvider context, ProfileCommentAdapter adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        this.itemView = itemView;

        titleView = (TextView)itemView.findViewById(R.id.say_title);
        coverImage = (ImageView)itemView.findViewById(R.id.other_person_video_image);
        durationView = (TextView)itemView.findViewById(R.id.other_person_video_duration);
        videoTitleView = (TextView)itemView.findViewById(R.id.other_person_video_title);
        detailView = (TextView)itemView.findViewById(R.id.other_person_video_detail);
        releaseDateView = (TextView)itemView.findViewById(R.id.release_date);
    }

    public void bind(OtherProfile message, int position) {
        titleView.setText(TextFormatter.format(ApolloApplication.getContext(), message.content));
        // Each link of the pic chain is checked before loading; any missing link or an empty URL
        // shows the placeholder.
        if (message.video.media_info != null && message.video.media_info.pic != null
                && message.video.media_info.pic.pic_small != null && !TextUtils.isEmpty(message.video.media_info.pic.pic_small.url)){
            Glide.with(itemView.getContext()).load(message.video.media_info.pic.pic_small.url)
                    .placeholder(R.mipmap.ic_place_holder)
                    .transform(new BitmapTransformation[]{new CenterCrop((Context) context), new RoundedCornersTransform(itemView.getContext(), 2)})
                    .into(coverImage);
        }else{
            coverImage.setImageResource(R.mipmap.ic_place_holder);
        }
        // A missing media_info counts as zero seconds, which renders as 0′00″.
        long seconds = message.video.media_info == null ? 0 : message.video.media_info.duration;
        // Example: 125 seconds gives minute 2 and second 5. Because 5 is under 10 it is padded to
        // 2′05″, while 130 gives 2′10″. Minutes are not split into hours, so 3700 seconds shows
        // 61′40″.
        long minute = seconds / 60;
        long second = seconds % 60;
        if (second < 10){
            durationView.setText(minute + "′0" + second + "″");
        }else {
            durationView.setText(minute + "′" + second + "″");
        }
        videoTitleView.setText(message.video.media_info == null ? null : message.video.media_info.title);
        // The author name is read from message.video.user, which must be non-null; the online
        // count is blank without media_info.
        detailView.setText(message.video.user.name + " · " + (message.video.media_info == null ? "" : message.video.media_info.online_users));


        SimpleDateFormat format= null;
        Date date = null;
        try {
            // ctime must match yyyy-MM-dd HH:mm:ss to parse.
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date =format.parse(message.ctime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, so one is added to get the calendar month number.
            releaseDateView.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日"
            + " " + calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));

        } catch (ParseException e) {
            // On a ParseException the stack trace is printed and the release-date text is left
            // unchanged.
            e.printStackTrace();
        }
    }
}
