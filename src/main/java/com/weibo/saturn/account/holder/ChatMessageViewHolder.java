/*
 * Binds one row of a feedback chat. It shows a time label only when more than five minutes
 * separate the message from the one before it in FeedbackAdapter, and shows the current user's
 * avatar cropped to a circle. The message body is shown as text or as a rounded image, and a
 * progress bar or failure icon reflects the send state. A click on the image routes to a
 * full-image screen, choosing the URL by the same rule the thumbnail uses.
 */
package com.weibo.saturn.account.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.weibo.saturn.account.adapter.FeedbackAdapter;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.datasource.FeedbackConstants;
import com.weibo.saturn.account.datasource.FeedbackDetailMessage;
import com.weibo.saturn.account.datasource.FullImageInfo;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.util.CircleTransform;
import com.weibo.saturn.framework.widget.WbProgressBar;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.utils.RoundedCornersTransform;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 聊天消息ViewHolder
 */
public class ChatMessageViewHolder extends ItemViewHolder {

    private TextView dateView;
    private ImageView imageView;
    private WbProgressBar progressBar;
    private ImageView failIcon;
    private TextView contentView;
    Context context;
    private ImageView avatarView;
    private FeedbackAdapter adapter;

    /**
     * The views are looked up once here, so each bind only updates them.
     */
    public ChatMessageViewHolder(View itemView, Context context, FeedbackAdapter adapter){
        super(itemView);
        this.context = context;
        dateView = (TextView)itemView.findViewById(R.id.chat_item_date);
        avatarView = (ImageView)itemView.findViewById(R.id.chat_item_header);
        imageView = (ImageView)itemView.findViewById(R.id.chat_item_content_image);
        failIcon = (ImageView)itemView.findViewById(R.id.chat_item_fail);
        progressBar = (WbProgressBar)itemView.findViewById(R.id.chat_item_progress);
        contentView = (TextView)itemView.findViewById(R.id.chat_item_content_text);
        this.adapter = adapter;
    }

    /**
     * The date label is hidden first because a recycled holder may still show it from an earlier
     * row.
     */
    public void bind(final FeedbackDetailMessage message, final int position){
        // The avatar always comes from the current account, not from the message. A logged-in user
        // is needed because user.user is read without a check.
        final UserInfo user = AccountManager.getCurrentUser();
        dateView.setVisibility(View.GONE);


        //距离上一个item超过5分钟显示时间
        if(position > 0){
            // This relies on the adapter returning a message for every index below position.
            FeedbackDetailMessage preMessage = adapter.getItem(position - 1);
            // Both dates are in seconds, so 300 is five minutes. For dates 1000 and 1400 the gap
            // is 400, which is over 300, so the label shows; a gap of exactly 300 does not.
            long deltaSeconds = message.date - preMessage.date;
            if(deltaSeconds > 60 * 5){
                dateView.setVisibility(View.VISIBLE);

                // The send time is compared with the current clock in the default time zone. It
                // decides how much of the date the label needs.
                Calendar now = Calendar.getInstance();
                Calendar send = Calendar.getInstance();
                //date 为秒
                send.setTimeInMillis(message.date * 1000);

                // Three formats are possible: HH:mm on the same day, month and day plus time in
                // the same year, and the full year otherwise.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Year, month and day of month must all match. Comparing only the day would treat
                // the same day of another month as today.
                if(now.get(Calendar.YEAR) == send.get(Calendar.YEAR) &&
                        now.get(Calendar.MONTH) == send.get(Calendar.MONTH) &&
                        now.get(Calendar.DAY_OF_MONTH) == send.get(Calendar.DAY_OF_MONTH)){
                    //同一天
                    dateView.setText(sdf.format(send.getTime()));
                }else{
                    if(now.get(Calendar.YEAR) == send.get(Calendar.YEAR)){
                        //同一年，非同一天
                        sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                        dateView.setText(sdf.format(send.getTime()));
                    }else{
                        //非同一年，非同一天
                        sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        dateView.setText(sdf.format(send.getTime()));
                    }
                }
            }
        }

        //head image
        Glide.with(context).load(user.user.avatar)
                .transform(new BitmapTransformation[]{new CircleTransform(ApolloApplication.getContext())})
                .into(avatarView);

        //content
        if(!TextUtils.isEmpty(message.content) && !"null".equals(message.content)){
            // Text takes priority over the image. The literal string "null" counts as no text, so
            // such a message falls through to the image branch.
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(message.content);
            imageView.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(message.localPath) || !TextUtils.isEmpty(message.pic_id)){
            // A non-empty localPath is preferred over pic_id for the image source.
            contentView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            String url = TextUtils.isEmpty(message.localPath) ? message.pic_id : message.localPath;
            // CenterCrop runs before the 4-pixel rounded corners, so the corners are cut on the
            // cropped bitmap.
            Glide.with(context).load(url)
                    .transform(new BitmapTransformation[]{new CenterCrop(ApolloApplication.getContext()),new RoundedCornersTransform(ApolloApplication.getContext(), 4)})
                    .into(imageView);
        }

        //progress
        switch (message.sendState){
            // INVISIBLE rather than GONE keeps the space for these indicators, so the bubble does
            // not shift as the state changes. A state outside these three cases leaves the
            // indicators as they were.
            case FeedbackConstants.CHAT_ITEM_SEND_SUCCESS:
                progressBar.setVisibility(View.INVISIBLE);
                failIcon.setVisibility(View.INVISIBLE);
                break;
            case FeedbackConstants.CHAT_ITEM_SENDING:
                progressBar.setVisibility(View.VISIBLE);
                failIcon.setVisibility(View.INVISIBLE);
                break;
            case FeedbackConstants.CHAT_ITEM_SEND_ERROR:
                progressBar.setVisibility(View.INVISIBLE);
                failIcon.setVisibility(View.VISIBLE);
                break;
        }

        //点击图片放大
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is rebuilt on every bind and captures this message. The URL is
                // picked by the same localPath-over-pic_id rule as the thumbnail.
                Bundle bundle = new Bundle();
                FullImageInfo info = new FullImageInfo();
                String url = TextUtils.isEmpty(message.localPath) ? message.pic_id : message.localPath;
                info.setImageUrl(url);
                bundle.putSerializable("fullImageInfo", info);
                bundle.putInt("flag", 0);
                // The image info goes under the "fullImageInfo" key with flag 0, and the screen is
                // launched with request code 5005 so the caller can match the result.
                RouteFactory.getInstance().createRequest("fullImage")
                        .withRequestCode(5005).withExtras(bundle).launch(context);
            }
        });
    }
}
