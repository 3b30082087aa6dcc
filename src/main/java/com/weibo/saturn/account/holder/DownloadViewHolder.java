/*
 * Shows one in-progress video download as a list row, filling cover, title, size, progress and
 * state from an ApolloDownLoadInfo record whose extras JSON holds the feed item. The holder
 * registers itself with the shared download service at construction, and that service's callbacks
 * carry a download id. onStateChanged and onProgress act only when that id matches the one saved
 * by the latest bind. Progress updates re-read the record from the adapter at the bound position,
 * so bind must run before callbacks can update the row.
 */
package com.weibo.saturn.account.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.weibo.saturn.account.adapter.DownloadAdapter;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.DownLoadErrorListener;
import com.weibo.saturn.framework.common.download.DownLoadState;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.utils.RoundedCornersTransform;
import com.weibo.saturn.utils.ToastUtils;

public class DownloadViewHolder extends ItemViewHolder implements DownLoadErrorListener{
    private ProgressBar progressBar;
    private ImageView avatarImage;
    private TextView titleText;
    private TextView sizeText;
    private TextView stateText;
    private ImageView pauseButton;
    private ImageView deleteButton;
    private ApolloProvider context;
    /**
     * Id of the record from the last bind; callbacks for other downloads are ignored by comparing
     * against it.
     */
    private String infoId;
    /**
     * Row index from the last bind, used by onProgress to fetch the current record from the
     * adapter.
     */
    private int position;
    private DownloadAdapter adapter;
    private View rootView;
    public DownloadViewHolder(View view, ApolloProvider context,DownloadAdapter adapter) {
        super(view);
        this.adapter = adapter;
        this.context = context;
        avatarImage = (ImageView) view.findViewById(R.id.video_avatar_image);
        titleText = (TextView) view.findViewById(R.id.video_title);
        sizeText = (TextView) view.findViewById(R.id.video_size_text);
        stateText = (TextView) view.findViewById(R.id.video_state_text);
        progressBar = (ProgressBar)view.findViewById(R.id.video_progress);
        pauseButton = (ImageView)view.findViewById(R.id.download_pause);
        DownLoadDao downLoadManager = ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
        // Registered once per holder instance, so this holder gets callbacks for any download, not
        // just its own row.
        downLoadManager.registerListener(this);
        deleteButton = (ImageView)view.findViewById(R.id.delete_btn);
        rootView = view;
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }



    public void bind(final ApolloDownLoadInfo info, final int position) {

        this.position = position;
        // The extras JSON is parsed once and cached on the record, so rebinding the same record
        // skips Gson; feedItem.media_info is then used without a null check.
        if (info.extraObject == null) {
            info.extraObject = new Gson().fromJson(info.extras, FeedItem.class);
        }
        FeedItem feedItem = (FeedItem) info.extraObject;
        infoId = info.infoId;
        // Only a non-empty small-picture URL is loaded through Glide, center-cropped with rounded
        // corners; otherwise the placeholder is set directly.
        if (feedItem.media_info.pic != null && feedItem.media_info.pic.pic_small != null
                && !TextUtils.isEmpty(feedItem.media_info.pic.pic_small.url)) {
            //设置圆角矩形
             Glide.with(ApolloApplication.getContext())
                    .load(feedItem.media_info.pic.pic_small.url)
                    .placeholder(R.mipmap.ic_place_holder)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop((Context) context),
                            new RoundedCornersTransform(itemView.getContext(), 2)})
                    .into(avatarImage);

        } else {
            avatarImage.setImageResource(R.mipmap.ic_place_holder);

        }
        titleText.setText(info.title);
        sizeText.setText(ToastUtils.formatProgress(info.downloadSize, info.totalSize));
        stateText.setText(stateToText(info.state));
        int progress = 0;
        // Multiplying by 100L before dividing keeps an integer percent without overflow, e.g.
        // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25; an unknown size of 0
        // leaves progress at 0 instead of dividing by zero.
        if (info.totalSize > 0L) {
            progress = (int) (info.downloadSize * 100L / info.totalSize);
        }
        progressBar.setProgress(progress);
        this.rootView.setTag(position);
        // The pause icon is shown only in the STOP state.
        if (info.state == DownLoadState.STOP.getState()) {
            pauseButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.GONE);
        }
        //显示视频删除图标
        if (feedItem.deleteModel) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setImageResource(feedItem.deleteCheck ? R.mipmap.ic_radio_checked : R.mipmap.ic_radio_normal);
        } else {
            deleteButton.setVisibility(View.GONE);
        }


    }

    @Override
    public void onStateChanged(int state, String infoId) {
      // Empty ids and ids of other downloads are dropped; only the state label and pause icon
      // change here, not the progress.
      if (!TextUtils.isEmpty(infoId)) {
            if(infoId.equals(this.infoId)) {
                stateText.setText(stateToText(state));
                if (state == DownLoadState.STOP.getState()) {
                    pauseButton.setVisibility(View.VISIBLE);
                } else {
                    pauseButton.setVisibility(View.GONE);
                }

            }
        }
    }
    /**
     * Maps START, STOP, PENDING and ERROR to their labels; any other state yields an empty string.
     */
    public String stateToText(int state){
        String text="";
        if(state==DownLoadState.START.getState()){
            text = "下载中";
        }
        else if(state==DownLoadState.STOP.getState()){
            text = "已暂停";
        }
        else if(state==DownLoadState.PENDING.getState()){
            text = "等待下载";
        }
        else if(state==DownLoadState.ERROR.getState()){
            text="下载失败";
        }
        return text;
    }
    @Override
    public void onProgress(int progress, String infoId, String title) {
        // The progress argument is not used; the percent and size text are recomputed from the
        // adapter's record at the bound position, using the same math as bind.
        if(adapter!=null){
        if(infoId.equals(this.infoId)) {
            ApolloDownLoadInfo info = adapter.getDownloadInfo(position);
            if (info != null) {
                int tmpProgress = 0;
                if (info.totalSize > 0L) {
                    tmpProgress = (int) (info.downloadSize * 100L / info.totalSize);
                }

                //设置封面进度
                if (progressBar != null) {
                    progressBar.setProgress(tmpProgress);
                }
                sizeText.setText(ToastUtils.formatProgress(info.downloadSize, info.totalSize));
            }
        }
        }
    }

}
