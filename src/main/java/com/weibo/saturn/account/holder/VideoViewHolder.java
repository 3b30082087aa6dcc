/*
 * Binds one watched or collected video row for VideoActionAdapter. When the adapter passes
 * viewType 0, it turns the item's display time into a header of today, yesterday, month and day,
 * or year, month and day. The item's deleteModel flag decides between the selection radio and the
 * more button. The more button opens sharing for the bound item.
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
import com.weibo.saturn.account.adapter.VideoActionAdapter;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.share.ShareLauncher;
import com.weibo.saturn.utils.RoundedCornersTransform;
import com.weibo.saturn.utils.ToastUtils;

import java.util.Calendar;

public class VideoViewHolder extends ItemViewHolder {

    VideoActionAdapter adapter;
    ApolloProvider context;
    ImageView avatarImage;
    TextView titleView;
    TextView infoView;
    TextView durationView;
    ImageView deleteButton;
    ImageView moreButton;
    TextView watchTimeView;
    View rootView;

    /**
     * The adapter and provider are kept so bind can reach them; the provider is later cast to
     * Context for Glide.
     */
    public VideoViewHolder(View itemView, ApolloProvider appContext, VideoActionAdapter actionAdapter) {
        super(itemView);

        adapter = actionAdapter;
        context = appContext;

        rootView = itemView;
        avatarImage = (ImageView)itemView.findViewById(R.id.video_avatar_image);
        titleView = (TextView)itemView.findViewById(R.id.video_title);
        infoView = (TextView)itemView.findViewById(R.id.video_info);
        durationView = (TextView)itemView.findViewById(R.id.video_duration);
        deleteButton = (ImageView)itemView.findViewById(R.id.delete_btn);
        moreButton = (ImageView) itemView.findViewById(R.id.list_more);
        watchTimeView = (TextView)itemView.findViewById(R.id.watch_time);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * This must give the same result as VideoActionAdapter.getDisplayTime, which groups rows by
     * it. A non-empty collect_time overrides play_time.
     */
    private String getDisplayTime(FeedItem item){
        String time = null;
        if (!TextUtils.isEmpty(item.play_time)){
            time = item.play_time;
        }

        if (!TextUtils.isEmpty(item.collect_time)){
            time = item.collect_time;
        }

        return time;
    }

    /**
     * viewType comes from the adapter: 0 means this row starts a date group and shows the header,
     * and 1 hides it.
     */
    public void bind(final FeedItem feedItem, final int position, final int viewType){
       String playTime = getDisplayTime(feedItem);
       if (viewType == 0){
           if (TextUtils.isEmpty(playTime)){
               watchTimeView.setVisibility(View.GONE);
           }else {
               watchTimeView.setVisibility(View.VISIBLE);
               // Fixed slices read the time as a yyyy-MM-dd prefix: characters 0 to 3 are the
               // year, 5 to 6 the month and 8 to 9 the day. A shorter string throws here.
               String play_time_year = playTime.substring(0, 4);
               String play_time_month = playTime.substring(5, 7);
               String play_time_day = playTime.substring(8,10);

               // Yesterday is found by subtracting one day through Calendar, so month and year
               // rollover is handled. The month fields are zero-based, hence the +1 in the
               // comparisons.
               Calendar currentCalendar = Calendar.getInstance();
               Calendar yesterdayCalendar = Calendar.getInstance();
               yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);

               if (Integer.parseInt(play_time_year)==currentCalendar.get(Calendar.YEAR)){
                   // Day and month must both match; matching only the day would label the same day
                   // of another month as today.
                   if (Integer.parseInt(play_time_day) == currentCalendar.get(Calendar.DAY_OF_MONTH)
                           && Integer.parseInt(play_time_month) == (currentCalendar.get(Calendar.MONTH) + 1)){
                       watchTimeView.setText("今天");
                   }else if (Integer.parseInt(play_time_day) == yesterdayCalendar.get(Calendar.DAY_OF_MONTH)
                           && Integer.parseInt(play_time_month) == (yesterdayCalendar.get(Calendar.MONTH) + 1)) {
                       watchTimeView.setText("昨天");
                   }else if (Integer.parseInt(play_time_month) < 10) {
                       watchTimeView.setText(play_time_month.substring(1) + "月" + play_time_day + "日");
                   }else {
                       watchTimeView.setText(play_time_month + "月" + play_time_day + "日");
                   }

               }else {
                   if (Integer.parseInt(play_time_month) < 10) {
                       watchTimeView.setText(play_time_year + "年" + play_time_month.substring(1) + "月" + play_time_day + "日");
                   }else {
                       watchTimeView.setText(play_time_year + "年" + play_time_month + "月" + play_time_day + "日");
                   }
               }
           }

       }else if (viewType == 1){
           watchTimeView.setVisibility(View.GONE);
       }

       // media_info is read directly here, so an item bound by this holder must have it.
       durationView.setText(ToastUtils.formatDuration(feedItem.media_info.duration));
       titleView.setText(feedItem.media_info.title);


       // The radio icon mirrors deleteCheck, which the adapter's toggleSelectAll and setDeleteMode
       // set. The more button is hidden while deleting.
       if(feedItem.deleteModel){
           deleteButton.setVisibility(View.VISIBLE);
           deleteButton.setImageResource(feedItem.deleteCheck?R.mipmap.ic_radio_checked:R.mipmap.ic_radio_normal);
           moreButton.setVisibility(View.GONE);
       }else{
           deleteButton.setVisibility(View.GONE);
           moreButton.setVisibility(View.VISIBLE);
       }

       infoView.setText(feedItem.user.name + " · " + feedItem.media_info.online_users);

       // The thumbnail loads only when the full pic chain and URL are present; otherwise the
       // placeholder is set as the view's background.
       if (feedItem.media_info.pic != null && feedItem.media_info.pic.pic_small != null && !TextUtils.isEmpty(feedItem.media_info.pic.pic_small.url)){
           Glide.with(itemView.getContext()).load(feedItem.media_info.pic.pic_small.url)
                   .placeholder(R.mipmap.ic_place_holder)
                   .transform(new BitmapTransformation[]{new CenterCrop((Context) context), new RoundedCornersTransform(itemView.getContext(), 2)})
                   .into(avatarImage);
       }else{
           avatarImage.setBackgroundResource(R.mipmap.ic_place_holder);
       }

        // The root view's tag holds the position from the latest bind.
        rootView.setTag(position);

        // The listener is replaced on every bind so it shares the item currently shown, with share
        // type 1.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ShareLauncher.share(context, feedItem, 1);
            }
        });
    }
}
